/*
 * Carries a project code and ppnuCode with a check status, check text and a check file reference.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class ProjectCheckReq {

    private String projectCode;

    private String checkStatus;

    private String checkInfo;

    private String checkFile;

    private String ppnuCode;
}
