/*
 * Carries a process code with a status string and a disabled string.
 */
package com.garraro.entity.operation.req.process;

import lombok.Data;

@Data
public class EditProcessStatusReq {

    private String status;

    private String disabled;

    private String processCode;
}
