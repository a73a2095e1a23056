/*
 * Groups a ppnuCode and project code with an operation type, a next node code, user codes, a
 * reward coefficient and a time limit.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class SampleSettingReq {

    private String ppnuCode;

    private String operationType;

    private String nextNodeCode;

    private List<String> userCodeList;

    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;

    private String projectCode;
}
