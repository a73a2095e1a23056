/*
 * One row listing a book by code, name, type and base book code with a format set's code and name.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class BookFormatSetListDto {
    private String bookCode;

    private String bookName;

    private String bookType;

    private String baseBookCode;

    private String formatSetCode;

    private String formatSetName;
}
