/*
 * Book file row in which pageNum is an Integer and stampNum a BigDecimal, not the strings the
 * detail classes use.
 */
package com.garraro.entity.operation.res.proofreadNodeOperation;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EditBeforeCheckBookFileListRes {

    private String bookType;

    private String baseBookCode;

    private Integer pageNum;

    private BigDecimal stampNum;

    private String degreeOfDifficulty;
}
