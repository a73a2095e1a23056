/*
 * Holds one row of user data: serial number, name, phone, account and user code.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class BatchAddUserExcel {

    private String serialNumber;

    private String userName;

    private String phone;

    private String userAccount;

    private String userCode;
}
