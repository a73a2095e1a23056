/*
 * Pairs a user code with a department code, the same shape as BatchAddDepartUserDto.
 */
package com.garraro.entity.operation.dto.depart;

import lombok.Data;

@Data
public class DepartUserDto {

    private String userCode;

    private String departCode;
}
