/*
 * Links a node code to a role's code and name.
 */
package com.garraro.entity.operation.dto.user;

import lombok.Data;

@Data
public class UserRoleDto {

    private String nodeCode;

    private String roleCode;

    private String roleName;
}
