/*
 * Pairs a user code with a department's code and name.
 */
package com.garraro.entity.operation.dto.user;

import lombok.Data;

@Data
public class UserDepartDto {

    private String userCode;

    private String departCode;

    private String departName;
}
