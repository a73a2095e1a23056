/*
 * Carries a book code with third-check text, a file reference and a check user.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import lombok.Data;

@Data
public class UploadThirdCheckReq {

    private String thirdCheckInfo;

    private String checkUser;

    private String bookCode;

    private String thirdCheckFile;
}
