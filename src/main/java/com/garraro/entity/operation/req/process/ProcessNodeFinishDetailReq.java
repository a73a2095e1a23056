/*
 * Carries a type string and a logic code as Lombok @Data properties.
 */
package com.garraro.entity.operation.req.process;

import lombok.Data;

@Data
public class ProcessNodeFinishDetailReq {

    private String type;

    private String logicCode;
}
