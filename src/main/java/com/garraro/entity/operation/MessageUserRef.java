/*
 * Links a message code to a user code with a per-user status text.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class MessageUserRef {

    private String msgCode;

    private String userCode;

    private String status;
}
