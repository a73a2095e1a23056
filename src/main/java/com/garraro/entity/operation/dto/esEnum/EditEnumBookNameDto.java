/*
 * Carries an esCode with bookNameType and status texts.
 */
package com.garraro.entity.operation.dto.esEnum;

import lombok.Data;

@Data
public class EditEnumBookNameDto {

    private String esCode;

    private String bookNameType;

    private String status;
}
