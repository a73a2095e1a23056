package com.garraro.entity.operation.res.user;

import com.garraro.entity.operation.dto.user.UserDepartRefDto;
import com.garraro.entity.operation.dto.user.UserRoleDto;

import java.util.List;

import lombok.Data;

@Data
public class UserDetailRes {

    private List<UserDepartRefDto> userDepartList;

    private List<UserRoleDto> userRoleList;
}
