/*
 * Carries a project code and a book code.
 */
package com.garraro.entity.operation.req.workSpace;

import lombok.Data;

@Data
public class OperationTrendBookDetailReq {

    private String projectCode;

    private String bookCode;
}
