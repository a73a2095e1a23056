/*
 * One row with a role code, user code and name, and departments as UserDepartDto entries.
 */
package com.garraro.entity.operation.dto.role;

import com.garraro.entity.operation.dto.user.UserDepartDto;

import java.util.List;

import lombok.Data;

@Data
public class EmpListDto {

    private String roleCode;

    private String userCode;

    private String userName;

    private List<UserDepartDto> deptList;
}
