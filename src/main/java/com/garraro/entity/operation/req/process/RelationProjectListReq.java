/*
 * Carries a process code with paging that defaults to page 1, size 10.
 */
package com.garraro.entity.operation.req.process;

import lombok.Data;

@Data
public class RelationProjectListReq {

    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private String processCode;
}
