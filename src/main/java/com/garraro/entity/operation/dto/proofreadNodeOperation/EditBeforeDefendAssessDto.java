/*
 * Has the same fields as EditBeforeCheckAssessDto, kept as a separate type.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class EditBeforeDefendAssessDto {

    private String checkStatus;

    private String checkInfo;

    private String checkFile;

    private String checkUser;

    private String checkUserName;
}
