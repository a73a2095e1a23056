/*
 * Holds a single projectCode string, with getter, setter and equality from Lombok.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class CopyProjectReq {

    private String projectCode;
}
