/*
 * Carries one user code as a Lombok @Data property.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class UserDetailReq {

    private String userCode;
}
