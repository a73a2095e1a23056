/*
 * A role's code and name, together with the EmpListDto entries listed under that role.
 */
package com.garraro.entity.operation.res.role;

import com.garraro.entity.operation.dto.role.EmpListDto;

import java.util.List;

import lombok.Data;

@Data
public class RoleListRes {

    private String roleCode;

    private String roleName;

    private List<EmpListDto> empList;
}
