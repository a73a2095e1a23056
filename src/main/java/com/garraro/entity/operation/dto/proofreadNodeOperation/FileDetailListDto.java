package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class FileDetailListDto {

    private String bookType;

    private String proCode;

    private String nodeCode;

    private String nodeName;

    private String coverAddr;

    private String commentNum;
}
