/*
 * One process row: type, pages, node code and name, task code, current state and user names as one
 * string.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class BookProcessDto {

    private String bookType;

    private String pageNum;

    private String userNameStr;

    private String nodeCode;

    private String nodeName;

    private String bpnuCode;

    private String currentState;
}
