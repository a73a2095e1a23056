/*
 * Carries a department code, a pageOrNot string and paging values defaulting to page 1, size 10.
 */
package com.garraro.entity.operation.req.depart;

import lombok.Data;

@Data
public class UserListByDepartCodeReq {

    private String pageOrNot;

    /**
     * The defaults apply only until a setter runs; setting null replaces them with null.
     */
    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private String departCode;
}
