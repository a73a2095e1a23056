/*
 * Lombok @Data entry for one user in a department's user list, holding departCode, departCodeStr
 * and departCodeList side by side with no link between them.
 */
package com.garraro.entity.operation.res.depart;

import java.util.List;

import lombok.Data;

@Data
public class UserListByDepartCodeRes {

    private String departCodeStr;

    private String userCode;

    private String userName;

    private String phone;

    private String userAccount;

    private String departCode;

    private List<String> departCodeList;
}
