/*
 * One batch row of user fields with a serialNumber, plus an errorParam text.
 */
package com.garraro.entity.operation.dto.user;

import lombok.Data;

@Data
public class BatchAddUserDto {

    private String serialNumber;

    private String userName;

    private String phone;

    private String userAccount;

    private String errorParam;
}
