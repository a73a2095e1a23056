/*
 * Project detail with stage assignment data. Beside the common project fields it holds node codes
 * for project creation, binding and book stages, the binding process and user, the book process
 * code, a BookDto list and checkInfo and checkFile. MyProjectDetailRes holds the same check data
 * under the names projectCheckInfo and projectCheckFile.
 */
package com.garraro.entity.operation.res.project;

import com.garraro.entity.operation.dto.project.BookDto;
import com.garraro.entity.operation.dto.project.BookInformationDto;

import java.util.List;

import lombok.Data;

@Data
public class ProjectDetailRes {

    private String nodeName;

    private String createUserName;

    private String createTime;

    private List<BookInformationDto> bookInformationList;

    private String createProjectNodeCode;

    private String bindingProcessCode;

    private String bindingNodeCode;

    private String bindingUserCode;

    private String bindingUserName;

    private String bookProcessCode;

    private String bookNodeCode;

    private List<BookDto> bookDtoList;

    private String checkInfo;

    private String checkFile;

    private String projectCode;

    private String projectName;

    private String requirement;

    private String bookRemark;

    private String startTime;

    private String endTime;

    private String minPrice;

    private String maxPrice;

    private String checkStatus;

    private String status;

    private String isCopy;
}
