/*
 * Carries one format set code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import lombok.Data;

@Data
public class DeleteFormatSetReq {

    private String formatSetCode;
}
