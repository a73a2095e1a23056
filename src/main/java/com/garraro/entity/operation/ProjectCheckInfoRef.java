/*
 * Records a check on a project: status, type, text, attached file and the checking user.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProjectCheckInfoRef {

    private String checkInfo;

    private String checkFile;

    private String checkType;

    private String checkStatus;

    private String checkUser;

    private String projectCode;
}
