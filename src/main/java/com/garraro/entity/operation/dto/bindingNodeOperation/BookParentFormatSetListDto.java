/*
 * One row listing a book by code, name, type and base book code with parent format set codes and
 * names held as strings.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class BookParentFormatSetListDto {
    private String bookCode;

    private String bookName;

    private String bookType;

    private String baseBookCode;

    private String parentFormatSetCodeStr;

    private String parentFormatSetNameStr;
}
