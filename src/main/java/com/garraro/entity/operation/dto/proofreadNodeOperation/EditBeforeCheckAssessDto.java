package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class EditBeforeCheckAssessDto {
}
