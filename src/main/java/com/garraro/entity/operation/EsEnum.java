/*
 * Holds one enumerated entry: code, display name, value with its value type, grouping type with
 * its name, and sort position.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EsEnum {

    private String enumCode;

    private String enumName;

    private String enumValue;

    private String valueType;

    private String type;

    private String typeName;

    private Integer sortNum;
}
