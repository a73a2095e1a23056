/*
 * Carries a status string with paging that defaults to page 1, size 10.
 */
package com.garraro.entity.operation.req.message;

import lombok.Data;

@Data
public class MessageListReq {

    private Integer pageNum = 1;

    private Integer pageSize = 10;

    private String status;
}
