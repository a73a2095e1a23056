/*
 * Carries a phone, a check code and a new password.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class ForgetPassWordReq {

    private String phone;

    private String checkCode;

    private String passWord;
}
