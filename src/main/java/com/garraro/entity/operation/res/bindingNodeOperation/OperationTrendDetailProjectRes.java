/*
 * Returns a list of OperationTrendDetailNameDto entries and an enum name.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.OperationTrendDetailNameDto;

import java.util.List;

import lombok.Data;

@Data
public class OperationTrendDetailProjectRes {

    private List<OperationTrendDetailNameDto> operationTrendDetailList;

    /**
     * A single enum name applies to the whole list above.
     */
    private String enumName;
}
