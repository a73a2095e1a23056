/*
 * Carries a phone with old, new and confirmation passwords.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class ModifyPassWordReq {

    private String phone;

    private String oldPassWord;

    private String newPassWord;

    /**
     * Nothing in this class compares it with newPassWord.
     */
    private String confirmPassWord;
}
