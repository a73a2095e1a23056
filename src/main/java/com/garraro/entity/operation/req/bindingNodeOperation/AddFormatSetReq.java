/*
 * Request carrying a format set's name, project code and the three layout texts also held by
 * FormatSet.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import lombok.Data;

@Data
public class AddFormatSetReq {

    private String isOneSideBrush;

    private String isTwoSideLayout;

    private String isBeginRight;

    private String projectCode;

    private String formatSetName;
}
