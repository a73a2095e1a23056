/*
 * Carries one sample code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import lombok.Data;

@Data
public class DeleteSampleSettingReq {
    private String sampleCode;
}
