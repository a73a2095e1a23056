/*
 * Returns a book code with third-check text, a file reference and a check user.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import lombok.Data;

@Data
public class ThirdCheckDetailRes {
    private String bookCode;

    private String thirdCheckFile;

    private String thirdCheckInfo;

    private String checkUser;
}
