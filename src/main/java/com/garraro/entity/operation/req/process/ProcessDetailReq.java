/*
 * Carries one process code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.process;

import lombok.Data;

@Data
public class ProcessDetailReq {

    private String processCode;
}
