/*
 * One editing row with base book code, difficulty, stamp count, type and pageNum, which is an
 * Integer here.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class EditBeforeBookListDto {

    private String baseBookCode;

    private String degreeOfDifficulty;

    private BigDecimal stampNum;

    private Integer pageNum;

    private String bookType;
}
