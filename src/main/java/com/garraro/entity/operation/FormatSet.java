/*
 * Holds a named format set under a project code, with text fields for disabled, one-side brush,
 * two-side layout and begin-right.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class FormatSet {

    private String formatSetCode;

    private String projectCode;

    private String formatSetName;

    private String disabled;

    private String isOneSideBrush;

    private String isTwoSideLayout;

    private String isBeginRight;
}
