/*
 * Carries a user's code and name with a book code and task code.
 */
package com.garraro.entity.operation.dto.depart;

import lombok.Data;

@Data
public class UserListDto {

    private String bookCode;

    private String bpnuCode;

    private String userCode;

    private String userName;
}
