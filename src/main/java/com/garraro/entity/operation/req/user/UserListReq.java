/*
 * Carries a user name filter with paging that defaults to page 1, size 10.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class UserListReq {

    private String userName;

    private Integer pageNum = 1;

    private Integer pageSize = 10;
}
