/*
 * Carries a new user's name, phone, account and sex, with department and role code lists.
 */
package com.garraro.entity.operation.req.user;

import java.util.List;

import lombok.Data;

@Data
public class AddUserReq {

    private List<String> departCodeList;

    /**
     * Unlike EditUserReq, there is no user code here.
     */
    private String userName;

    private String phone;

    private String userAccount;

    private String sex;

    private List<String> roleCodeList;
}
