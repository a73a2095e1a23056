/*
 * Carries one project code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class MyProjectDetailReq {

    private String projectCode;
}
