/*
 * Carries user lookup inputs: name, phone, account, userAccount, password and a selectType text.
 */
package com.garraro.entity.operation.dto.user;

import lombok.Data;

@Data
public class GetUserDto {

    private String userName;

    private String phone;

    private String selectType;

    private String account;

    private String password;

    private String userAccount;
}
