/*
 * Carries a user code with the same name, phone, account, sex, department and role fields as
 * AddUserReq.
 */
package com.garraro.entity.operation.req.user;

import java.util.List;

import lombok.Data;

@Data
public class EditUserReq {

    private String userCode;

    private String userName;

    private String phone;

    private String userAccount;

    private String sex;

    private List<String> departCodeList;

    private List<String> roleCodeList;
}
