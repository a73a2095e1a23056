/*
 * Carries a department's code and name.
 */
package com.garraro.entity.operation.dto.depart;

import lombok.Data;

@Data
public class AdjustmentDepartmentDto {

    private String departCode;

    private String departName;
}
