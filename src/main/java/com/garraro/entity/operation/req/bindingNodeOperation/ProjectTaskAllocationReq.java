/*
 * Groups a ppnuCode and project code with user codes, a finishWay string, a remark, a next node
 * code, a reward coefficient, a time limit and an operation type.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class ProjectTaskAllocationReq {

    private String ppnuCode;

    private String projectCode;

    private List<String> userCodeList;

    private String finishWay;

    private String remark;

    private String nextNodeCode;

    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;

    private String operationType;
}
