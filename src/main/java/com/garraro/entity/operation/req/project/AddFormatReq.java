/*
 * Carries a base book code, a book code, book type and project code, plus a format set name and
 * three is-prefixed flag strings.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class AddFormatReq {

    private String baseBookCode;

    private String bookCode;

    private String bookType;

    private String projectCode;

    private String formatSetName;

    /**
     * The same three flags appear in EditFormatSetReq, also held as Strings.
     */
    private String isOneSideBrush;

    private String isTwoSideLayout;

    private String isBeginRight;
}
