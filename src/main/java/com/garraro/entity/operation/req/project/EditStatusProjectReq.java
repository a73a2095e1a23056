/*
 * Carries a project code with a status string and a disabled string.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class EditStatusProjectReq {

    private String status;

    private String disabled;

    private String projectCode;
}
