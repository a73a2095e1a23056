/*
 * Holds a book's type, code and base book code with page and stamp counts, using the same Lombok
 * builder setup as BaseBook.
 */
package com.garraro.entity.operation;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Book {

    private String bookType;

    private String bookCode;

    private String baseBookCode;

    private Integer pageNum;

    /**
     * The generated equals compares BigDecimal with scale, so 1.0 and 1.00 make two objects
     * unequal.
     */
    private BigDecimal stampNum;

    private String degreeOfDifficulty;
}
