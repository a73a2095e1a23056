/*
 * Holds a base book's code, name, price and counts as a Lombok data object; @Builder relies on the
 * all-arguments constructor, whose parameter order follows the field order.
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
public class BaseBook {

    private String bookCode;

    /**
     * The price is text, unlike stampNum, so any arithmetic needs parsing first.
     */
    private String bookPrice;

    private String bookName;

    /**
     * Being a String rather than a boolean, its Lombok accessors are getIsTemp and setIsTemp.
     */
    private String isTemp;

    private Integer bookFileNum;

    private BigDecimal stampNum;

    private Integer pageNum;

    private String isSplit;
}
