/*
 * Carries a type string and a logic code as Lombok @Data properties.
 */
package com.garraro.entity.operation.req.message;

import lombok.Data;

@Data
public class MessageWhetherReceiveReq {

    private String type;

    private String logicCode;
}
