/*
 * Carries a process code with its name, type, operation type and an ordered list of ProcessNodeDto
 * entries, with the same node shape as AddProcessReq.
 */
package com.garraro.entity.operation.req.process;

import com.garraro.entity.operation.dto.process.ProcessNodeDto;

import java.util.List;

import lombok.Data;

@Data
public class EditProcessReq {

    private String operationType;

    private String processCode;

    private String processType;

    private List<ProcessNodeDto> nodeList;

    private String processName;
}
