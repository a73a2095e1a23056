/*
 * Carries paging values that default to page 1, size 10.
 */
package com.garraro.entity.operation.req.role;

import lombok.Data;

@Data
public class RoleListReq {

    private Integer pageNum = 1;

    private Integer pageSize = 10;
}
