package com.garraro.entity.operation.dto.esEnum;

import lombok.Data;

@Data
public class EditEnumBookNameDto {
}
