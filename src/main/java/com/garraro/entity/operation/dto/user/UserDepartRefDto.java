/*
 * Carries a department's code and name.
 */
package com.garraro.entity.operation.dto.user;

import lombok.Data;

@Data
public class UserDepartRefDto {

    private String departCode;

    private String departName;
}
