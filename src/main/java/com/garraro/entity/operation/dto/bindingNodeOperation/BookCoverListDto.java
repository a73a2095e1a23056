/*
 * One row listing a book's code, type, base book code and name with a cover address.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class BookCoverListDto {

    private String bookCode;

    private String bookType;

    private String baseBookCode;

    private String coverAddr;

    private String bookName;
}
