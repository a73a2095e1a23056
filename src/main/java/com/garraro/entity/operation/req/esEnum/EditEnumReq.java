/*
 * Carries a type name, a book name type, enum names, an isEdit string and an originalTypeName.
 */
package com.garraro.entity.operation.req.esEnum;

import java.util.List;

import lombok.Data;

@Data
public class EditEnumReq {

    private String typeName;

    private String bookNameType;

    private List<String> enumNameList;

    private String isEdit;

    /**
     * Kept next to typeName so both the prior and the new type name travel in one request.
     */
    private String originalTypeName;
}
