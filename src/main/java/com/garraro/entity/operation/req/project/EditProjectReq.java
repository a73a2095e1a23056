/*
 * Carries a project code with a check status and every field AddProjectReq has except the time
 * fields' order, so an existing project can be resent in the same shape.
 */
package com.garraro.entity.operation.req.project;

import com.garraro.entity.operation.dto.project.BookDto;
import com.garraro.entity.operation.dto.project.BookInformationDto;

import java.util.List;

import lombok.Data;

@Data
public class EditProjectReq {

    private String projectCode;

    private String operationType;

    private String checkStatus;

    private String projectName;

    private String requirement;

    private String bookRemark;

    private List<BookInformationDto> bookInformationList;

    /**
     * Start and end times are plain Strings, so any format rule lives outside this class.
     */
    private String startTime;

    private String endTime;

    /**
     * Prices stay Strings, as in AddProjectReq; no parsing or min-max check happens in this class.
     */
    private String minPrice;

    private String maxPrice;

    private List<BookDto> bookDtoList;

    private List<String> nextUserCodeList;

    private String createProjectNodeCode;

    private String bookProcessCode;

    private String bookNodeCode;

    private String bindingProcessCode;

    private String bindingNodeCode;

    private String bindingUserCode;

    private String nextNodeCode;

    private String whetherCopyType;
}
