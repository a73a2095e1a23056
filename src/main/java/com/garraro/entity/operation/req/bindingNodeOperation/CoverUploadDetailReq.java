/*
 * Carries one project code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import lombok.Data;

@Data
public class CoverUploadDetailReq {

    private String projectCode;
}
