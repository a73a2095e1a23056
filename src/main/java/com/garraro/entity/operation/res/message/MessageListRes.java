/*
 * One message row with msgCode, logicCode, type, text, status and createTime, all plain strings.
 */
package com.garraro.entity.operation.res.message;

import lombok.Data;

@Data
public class MessageListRes {

    private String msgCode;

    private String logicCode;

    private String type;

    private String msg;

    private String status;

    private String createTime;
}
