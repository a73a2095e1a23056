/*
 * One row of a book's process list: node, task code, state, type, pages and an assigned user's
 * code and name.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class BookProcessListDto {

    private String assignUserName;

    private String nodeCode;

    private String nodeName;

    private String bpnuCode;

    private String state;

    private String bookType;

    private String assignUserCode;

    private String pageNum;
}
