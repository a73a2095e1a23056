/*
 * Carries a user code with paging that defaults to page 1, size 10.
 */
package com.garraro.entity.operation.req.workSpace;

import lombok.Data;

@Data
public class ScheduleReq {

    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private String userCode;
}
