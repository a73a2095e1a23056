/*
 * Carries a user code with a status string and a disabled string.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class EditUserStatusReq {

    private String status;

    private String disabled;

    private String userCode;
}
