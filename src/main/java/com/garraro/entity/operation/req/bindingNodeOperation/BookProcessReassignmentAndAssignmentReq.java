/*
 * Request carrying a task code and a list of user codes for it.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class BookProcessReassignmentAndAssignmentReq {

    private List<String> userCodeList;

    private String bpnuCode;
}
