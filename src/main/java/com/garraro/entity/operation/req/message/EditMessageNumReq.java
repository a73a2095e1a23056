/*
 * Carries one message code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.message;

import lombok.Data;

@Data
public class EditMessageNumReq {

    private String msgCode;
}
