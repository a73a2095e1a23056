/*
 * One enum entry within its type and typeName, with an Integer sortNum for ordering and Lombok
 * accessors.
 */
package com.garraro.entity.operation.res.esEnum;

import lombok.Data;

@Data
public class EnumListRes {

    private String type;

    private String typeName;

    private String enumCode;

    private String enumName;

    private String enumValue;

    private Integer sortNum;
}
