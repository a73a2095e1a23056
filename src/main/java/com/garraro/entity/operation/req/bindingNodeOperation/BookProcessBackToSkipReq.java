/*
 * Request carrying a task code, an operation type and the old and new node codes.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import lombok.Data;

@Data
public class BookProcessBackToSkipReq {

    private String oldNodeCode;

    private String operationType;

    private String bpnuCode;

    private String newNodeCode;
}
