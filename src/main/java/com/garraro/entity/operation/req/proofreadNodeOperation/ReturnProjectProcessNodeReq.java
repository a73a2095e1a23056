/*
 * Carries a current node, a return node code, user codes, an operation type, a logic code and a
 * project code.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class ReturnProjectProcessNodeReq {

    private String currentNode;

    private List<String> userCodeList;

    private String operationType;

    private String logicCode;

    /**
     * Held beside currentNode so both ends of the return travel together in one request.
     */
    private String returnNodeCode;

    private String projectCode;
}
