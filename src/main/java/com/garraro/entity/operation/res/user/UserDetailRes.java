/*
 * Full profile of one user. It holds the code, name, phone, account, sex, headImgUrl and status as
 * strings, plus the user's department links and role entries as UserDepartRefDto and UserRoleDto
 * lists.
 */
package com.garraro.entity.operation.res.user;

import com.garraro.entity.operation.dto.user.UserDepartRefDto;
import com.garraro.entity.operation.dto.user.UserRoleDto;

import java.util.List;

import lombok.Data;

@Data
public class UserDetailRes {

    private String userCode;

    private String userName;

    private String phone;

    private String userAccount;

    private String sex;

    private String headImgUrl;

    private String status;

    private List<UserDepartRefDto> userDepartList;

    private List<UserRoleDto> userRoleList;
}
