package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class EditProjectSortDto {
}
