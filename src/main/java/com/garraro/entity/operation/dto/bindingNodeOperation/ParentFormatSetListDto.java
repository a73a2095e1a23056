/*
 * Carries a parent format set's code and name.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class ParentFormatSetListDto {
    private String parentFormatSetCode;

    private String parentFormatSetName;
}
