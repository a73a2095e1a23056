/*
 * Holds project-list filters by creator and name, with pageNum starting at 1 and pageSize at 10
 * until set.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class AllProjectListReq {

    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private String creator;

    private String projectName;
}
