/*
 * Carries a list of AllocationBookListDto entries with a bpnuCode, an operation type, a next node
 * code, a reward coefficient and a time limit.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import com.garraro.entity.operation.dto.proofreadNodeOperation.AllocationBookListDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class TaskAllocationReq {

    /**
     * Unlike other requests here, no top-level user code list appears, so any assignment travels
     * inside these entries.
     */
    private List<AllocationBookListDto> allocationBookList;

    private String bpnuCode;

    private String operationType;

    private String nextNodeCode;

    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;
}
