/*
 * Process detail with its name, type and nodeList of ProcessNodeDto. Lombok adds a builder and
 * both constructors, and the all-args constructor takes the fields in declaration order.
 */
package com.garraro.entity.operation.res.process;

import com.garraro.entity.operation.dto.process.ProcessNodeDto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProcessDetailRes {

    private List<ProcessNodeDto> nodeList;

    private String processName;

    private String processType;
}
