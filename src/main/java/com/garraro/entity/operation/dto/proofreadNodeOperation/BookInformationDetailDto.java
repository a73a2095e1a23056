/*
 * One detail row for a book task: task and node codes, node name, type, pages, and the check
 * status, text, file and checking user's code and name.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class BookInformationDetailDto {

    private String bpnuCode;

    private String nodeCode;

    private String nodeName;

    private String bookType;

    private String pageNum;

    private String checkStatus;

    private String checkInfo;

    private String checkFile;

    private String checkUser;

    private String checkUserName;
}
