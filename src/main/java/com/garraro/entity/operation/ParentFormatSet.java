/*
 * Names a parent format set under a project code.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class ParentFormatSet {

    private String projectCode;

    private String parentFormatSetCode;

    private String parentFormatSetName;
}
