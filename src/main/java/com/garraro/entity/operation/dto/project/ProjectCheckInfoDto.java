/*
 * Carries a project check's text, file and the checking user's code and name.
 */
package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class ProjectCheckInfoDto {

    private String projectCheckInfo;

    private String projectCheckFile;

    private String projectCheckUserCode;

    private String projectCheckUserName;
}
