/*
 * Carries a type name, a book name type and a status string.
 */
package com.garraro.entity.operation.req.esEnum;

import lombok.Data;

@Data
public class EnumBookNameListReq {

    private String typeName;

    private String bookNameType;

    private String status;
}
