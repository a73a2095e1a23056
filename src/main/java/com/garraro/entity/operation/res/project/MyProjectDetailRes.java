/*
 * Detail view of a project: its code, name, requirement and bookRemark, start and end times and a
 * price range as strings, and its status, checkStatus and isCopy. It also holds the checker's code
 * and name, the check info and file, the chosen binding and proofread process codes and names, the
 * current nodeName and the creator. Three nested lists cover book information, book processes and
 * project books. Lombok @Data supplies getters, setters, equals, hashCode and toString.
 */
package com.garraro.entity.operation.res.project;

import com.garraro.entity.operation.dto.project.BookInformationDto;
import com.garraro.entity.operation.dto.project.ProjectBookListDto;
import com.garraro.entity.operation.dto.project.ProjectBookProcessDto;

import java.util.List;

import lombok.Data;

@Data
public class MyProjectDetailRes {

    private List<BookInformationDto> bookInformationList;

    private String projectCheckUserCode;

    private String projectCheckUserName;

    private List<ProjectBookProcessDto> projectBookProcessList;

    private List<ProjectBookListDto> projectBookList;

    private String projectCheckInfo;

    private String projectCheckFile;

    private String nodeName;

    private String createUserName;

    private String createTime;

    private String bindingProcessCode;

    private String bindingProcessName;

    private String proofreadProcessCode;

    private String proofreadProcessName;

    private String projectCode;

    private String projectName;

    private String requirement;

    private String bookRemark;

    private String startTime;

    private String endTime;

    /**
     * minPrice and maxPrice are strings, so they must be parsed before they can be compared, and
     * this class does not check that one is below the other.
     */
    private String minPrice;

    private String maxPrice;

    private String checkStatus;

    private String status;

    private String isCopy;
}
