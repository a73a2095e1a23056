/*
 * One user row in a list, with department and role reduced to single departName and roleName
 * strings.
 */
package com.garraro.entity.operation.res.user;

import lombok.Data;

@Data
public class UserListRes {

    private String userCode;

    private String userName;

    private String phone;

    private String userAccount;

    private String sex;

    private String status;

    private String departName;

    private String roleName;
}
