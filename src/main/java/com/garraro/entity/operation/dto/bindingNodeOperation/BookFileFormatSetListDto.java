/*
 * Pairs a format set code with a book identified by code, type and base book code, builder-enabled
 * for assembling rows.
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
public class BookFileFormatSetListDto {

    private String formatSetCode;

    private String baseBookCode;

    private String bookCode;

    private String bookType;
}
