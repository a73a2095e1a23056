/*
 * Carries a list of enum names with a type name and a book name type.
 */
package com.garraro.entity.operation.req.esEnum;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AddEnumReq {

    private List<String> enumNameList;

    private String typeName;

    private String bookNameType;
}
