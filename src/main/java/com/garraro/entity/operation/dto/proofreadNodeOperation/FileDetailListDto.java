/*
 * Detail row for a book file: type, process and node codes, node name, cover address, comment
 * count, base book code, page and stamp counts and difficulty.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FileDetailListDto {

    private String bookType;

    private String proCode;

    private String nodeCode;

    private String nodeName;

    private String coverAddr;

    /**
     * The comment count is text, so summing counts requires parsing.
     */
    private String commentNum;

    private String baseBookCode;

    private Integer pageNum;

    private BigDecimal stampNum;

    private String degreeOfDifficulty;
}
