/*
 * Carries an old and a new phone, each with its own check code.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class ReplacePhoneReq {

    private String oldPhone;

    private String oldCheckCode;

    private String newPhone;

    private String newCheckCode;
}
