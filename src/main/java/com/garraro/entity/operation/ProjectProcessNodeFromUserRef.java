/*
 * Holds one project task at a process node, keyed by ppnuCode: issuing user, status, allocation
 * and first-node texts, finish way, remark, reward coefficient, deadline and read text.
 */
package com.garraro.entity.operation;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProjectProcessNodeFromUserRef {

    private String nodeCode;

    private String ppCode;

    private String status;

    private String ppnuCode;

    private String fromUserCode;

    private String isTaskAllocation;

    private String isFirstNode;

    private String finishWay;

    private String remark;

    private String disabled;

    private BigDecimal rewardCoefficient;

    /**
     * A java.util.Date here, while the schedule DTOs carry taskTimeLimit as a String, so mapping
     * between them needs formatting.
     */
    private Date taskTimeLimit;

    private String isWhetherRead;
}
