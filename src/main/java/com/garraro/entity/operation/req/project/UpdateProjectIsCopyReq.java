/*
 * Carries one project code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class UpdateProjectIsCopyReq {

    private String projectCode;
}
