/*
 * Carries one enum type string as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.esEnum;

import lombok.Data;

@Data
public class EnumListReq {

    private String enumType;
}
