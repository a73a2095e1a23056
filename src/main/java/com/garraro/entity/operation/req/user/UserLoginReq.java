/*
 * Carries an account, a password, a remember flag and a system name, with the first two marked
 * @NotBlank.
 */
package com.garraro.entity.operation.req.user;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class UserLoginReq {

    @NotBlank(message = "账号不能为空")
    private String account;

    @NotBlank(message = "密码不能为空")
    private String password;

    private String rememberFlag;

    private String systemName;
}
