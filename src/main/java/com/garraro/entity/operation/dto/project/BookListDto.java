/*
 * One book row matching Book's fields plus a price text: code, type, base book code, page and
 * stamp counts and difficulty.
 */
package com.garraro.entity.operation.dto.project;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class BookListDto {

    private String bookPrice;

    private String bookCode;

    private String bookType;

    private String baseBookCode;

    private Integer pageNum;

    private BigDecimal stampNum;

    private String degreeOfDifficulty;
}
