/*
 * Carries a project code, bpnuCode, book code and current node code.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import lombok.Data;

@Data
public class TaskAllocationBookListReq {

    private String projectCode;

    private String bpnuCode;

    private String bookCode;

    private String currentNodeCode;
}
