/*
 * Result of a login: the user's code, name, phone and headImgUrl, together with the token and
 * sysCode.
 */
package com.garraro.entity.operation.res.user;

import lombok.Data;

@Data
public class UserLoginRes {

    private String userCode;

    private String userName;

    private String phone;

    private String headImgUrl;

    private String token;

    private String sysCode;
}
