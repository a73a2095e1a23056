/*
 * Carries a list of logic codes and an operation type.
 */
package com.garraro.entity.operation.req.workSpace;

import java.util.List;

import lombok.Data;

@Data
public class UpdateOverTimeTaskStatusReq {

    private List<String> logicCodeList;

    private String operationType;
}
