/*
 * Carries a check's status, text, file and checking user's code and name.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class EditBeforeCheckAssessDto {

    private String checkStatus;

    private String checkInfo;

    private String checkFile;

    private String checkUser;

    private String checkUserName;
}
