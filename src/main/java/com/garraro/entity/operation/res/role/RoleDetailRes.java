/*
 * Menu tree node for a role. It nests further RoleDetailRes nodes in childrenList and also keeps a
 * menuParentCode string.
 */
package com.garraro.entity.operation.res.role;

import java.util.List;

import lombok.Data;

@Data
public class RoleDetailRes {

    private String menuCode;

    private String menuName;

    private String menuParentCode;

    private Integer sortNum;

    private List<RoleDetailRes> childrenList;
}
