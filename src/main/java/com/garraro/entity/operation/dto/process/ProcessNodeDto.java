/*
 * Describes a process node with its enum code, return and jump texts, roles as codes and as
 * UserRoleDto objects, and one menu code and name.
 */
package com.garraro.entity.operation.dto.process;

import com.garraro.entity.operation.dto.user.UserRoleDto;

import java.util.List;

import lombok.Data;

@Data
public class ProcessNodeDto {

    private String nodeCode;

    private String nodeName;

    private String enumCode;

    private String isReturn;

    private String isJump;

    /**
     * roleCodeList and roleList are independent fields; nothing here keeps them consistent.
     */
    private List<String> roleCodeList;

    private String menuCode;

    private List<UserRoleDto> roleList;

    private String menuName;
}
