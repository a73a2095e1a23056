/*
 * Carries a role code, a role name and a list named codeStr.
 */
package com.garraro.entity.operation.req.role;

import java.util.List;

import lombok.Data;

@Data
public class EditRoleReq {

    private String roleCode;

    private String roleName;

    private List<String> codeStr;
}
