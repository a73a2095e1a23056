package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class OperationTrendDetailDto {

    private String enumCode;

    private String enumName;

    private String operationUserCode;

    private String operationUserName;
}
