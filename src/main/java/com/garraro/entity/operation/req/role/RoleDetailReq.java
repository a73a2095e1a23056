/*
 * Carries one role code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.role;

import lombok.Data;

@Data
public class RoleDetailReq {

    private String roleCode;
}
