/*
 * Pairs a user code with a department code.
 */
package com.garraro.entity.operation.dto.depart;

import lombok.Data;

@Data
public class BatchAddDepartUserDto {

    private String userCode;

    private String departCode;
}
