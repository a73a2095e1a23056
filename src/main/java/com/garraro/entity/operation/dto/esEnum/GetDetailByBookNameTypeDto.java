/*
 * Flattens the EsEnum fields together with EnumSystemRef's esCode and bookNameType, plus a status
 * text, into one row.
 */
package com.garraro.entity.operation.dto.esEnum;

import lombok.Data;

@Data
public class GetDetailByBookNameTypeDto {

    private String type;

    private String enumName;

    private String enumCode;

    private String typeName;

    private String enumValue;

    private Integer sortNum;

    private String esCode;

    private String bookNameType;

    private String status;
}
