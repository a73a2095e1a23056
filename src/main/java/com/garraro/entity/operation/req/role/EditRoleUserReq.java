/*
 * Carries user codes, an edit type string and a role code.
 */
package com.garraro.entity.operation.req.role;

import java.util.List;

import lombok.Data;

@Data
public class EditRoleUserReq {

    private List<String> userCodeList;

    private String editType;

    private String roleCode;
}
