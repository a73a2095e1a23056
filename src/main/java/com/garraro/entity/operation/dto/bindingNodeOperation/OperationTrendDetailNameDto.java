/*
 * Groups a list of operation entries under one operating user's name.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class OperationTrendDetailNameDto {

    private List<OperationTrendDetailDto> operationDetailList;

    private String operationUserName;
}
