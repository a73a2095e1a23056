/*
 * Carries a new child department name and the code of its parent department.
 */
package com.garraro.entity.operation.req.depart;

import lombok.Data;

@Data
public class AddChildrenDepartReq {

    private String departChildrenName;

    private String departParentCode;
}
