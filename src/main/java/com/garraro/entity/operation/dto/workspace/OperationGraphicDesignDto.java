/*
 * Carries a project's code and name with an operation time text.
 */
package com.garraro.entity.operation.dto.workspace;

import lombok.Data;

@Data
public class OperationGraphicDesignDto {

    private String projectCode;

    private String projectName;

    private String operationTime;
}
