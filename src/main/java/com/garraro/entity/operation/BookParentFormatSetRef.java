/*
 * Links a parent format set code to a book, also carrying bpjfCode and bpnuCode.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class BookParentFormatSetRef {
    private String bpjfCode;

    private String bpnuCode;

    private String parentFormatSetCode;

    private String bookCode;

    private String bookType;

    private String baseBookCode;
}
