/*
 * Carries project and book codes and names with an operation time text.
 */
package com.garraro.entity.operation.dto.workspace;

import lombok.Data;

@Data
public class OperatorProofreadDto {

    private String projectCode;

    private String projectName;

    private String bookCode;

    private String bookName;

    private String operationTime;
}
