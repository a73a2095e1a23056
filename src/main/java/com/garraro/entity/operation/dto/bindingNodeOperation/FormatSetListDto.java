/*
 * One format set row: code, name and the one-side brush, two-side layout and begin-right texts.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class FormatSetListDto {
    private String formatSetCode;

    private String formatSetName;

    private String isOneSideBrush;

    private String isTwoSideLayout;

    private String isBeginRight;
}
