/*
 * Holds a project's code, name, sort position, creator, requirement and remarks, check status,
 * copy text, time range, price range, status and disabled text.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Project {

    private String projectCode;

    private Integer sortNum;

    private String creator;

    private String requirement;

    private String bookRemark;

    private String checkStatus;

    private String isCopy;

    /**
     * Times and price bounds are plain Strings, so range checks must parse them first; as text,
     * "9" sorts after "10".
     */
    private String startTime;

    private String endTime;

    private String minPrice;

    private String maxPrice;

    private String status;

    private String projectName;

    private String disabled;
}
