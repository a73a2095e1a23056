package com.garraro.entity.operation.dto.workspace;

import lombok.Data;

@Data
public class OperationGraphicDesignDto {
}
