/*
 * Carries a project code, a reward flag, a reward coefficient, a type and a logic code.
 */
package com.garraro.entity.operation.req.workSpace;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class TaskClaimReq {

    private String projectCode;

    /**
     * The flag is a String next to a nullable BigDecimal coefficient.
     */
    private String rewardFlag;

    private BigDecimal rewardCoefficient;

    private String type;

    private String logicCode;
}
