/*
 * Carries everything for creating a project: its name, requirement text and book remark, book
 * lists, price and time bounds, book and binding process and node codes, user codes for the next
 * step, and a copy-type string.
 */
package com.garraro.entity.operation.req.project;

import com.garraro.entity.operation.dto.project.BookDto;
import com.garraro.entity.operation.dto.project.BookInformationDto;

import java.util.List;

import lombok.Data;

@Data
public class AddProjectReq {

    private String projectName;

    private String requirement;

    private String bookRemark;

    private String operationType;

    private List<BookInformationDto> bookInformationList;

    private List<String> nextUserCodeList;

    private String createProjectNodeCode;

    private List<BookDto> bookDtoList;

    /**
     * Prices are Strings; nothing in this class parses them or checks that minPrice does not
     * exceed maxPrice.
     */
    private String minPrice;

    private String maxPrice;

    private String bookProcessCode;

    private String bookNodeCode;

    private String bindingProcessCode;

    private String bindingNodeCode;

    private String bindingUserCode;

    private String nextNodeCode;

    private String whetherCopyType;

    /**
     * Times are Strings, unlike the Date time limits elsewhere in this document, so their format
     * is not enforced here.
     */
    private String startTime;

    private String endTime;
}
