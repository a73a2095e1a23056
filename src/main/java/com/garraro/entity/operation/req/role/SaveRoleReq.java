/*
 * Carries a role name and a list named codeStr, with no role code.
 */
package com.garraro.entity.operation.req.role;

import java.util.List;

import lombok.Data;

@Data
public class SaveRoleReq {

    private List<String> codeStr;

    private String roleName;
}
