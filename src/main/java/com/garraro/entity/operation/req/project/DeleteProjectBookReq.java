/*
 * Holds a single bookCode string, with getter, setter and equality from Lombok.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class DeleteProjectBookReq {

    private String bookCode;
}
