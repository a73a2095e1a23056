/*
 * Carries a project code together with a book code.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class GetBookAndProjectCodeDto {

    private String projectCode;

    private String bookCode;
}
