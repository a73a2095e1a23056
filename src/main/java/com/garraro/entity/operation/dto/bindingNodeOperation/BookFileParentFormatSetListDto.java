/*
 * Pairs parent format set data with a book identified by code, type and base book code.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BookFileParentFormatSetListDto {

    /**
     * Carried alongside parentFormatSetCode as a separate field; nothing here keeps the two in
     * step.
     */
    private String parentFormatSetCodeStr;

    private String baseBookCode;

    private String bookCode;

    private String bookType;

    private String parentFormatSetCode;
}
