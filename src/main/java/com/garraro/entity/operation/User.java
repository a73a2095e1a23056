/*
 * Holds a user's account, code, name, phone, password, head image URL, sex, status and disabled
 * text.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class User {

    private String userName;

    private String phone;

    private String userAccount;

    private String userCode;

    private String password;

    private String headImgUrl;

    private String sex;

    private String status;

    private String disabled;
}
