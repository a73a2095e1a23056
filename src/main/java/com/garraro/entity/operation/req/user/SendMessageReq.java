/*
 * Carries a phone and a send type string.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class SendMessageReq {

    private String phone;

    private String sendType;
}
