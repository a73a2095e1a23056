/*
 * Links a format set code to a book identified by code, type and base book code.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class BookFormatSetRef {
    private String formatSetCode;

    private String bookCode;

    private String bookType;

    private String baseBookCode;
}
