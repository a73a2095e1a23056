/*
 * Carries a book code and bpnuCode with an operation type, a next node code, user codes, a reward
 * coefficient, a time limit, check text and a check file reference.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class BookInformationSettingReq {

    private String bpnuCode;

    private String operationType;

    private String nextNodeCode;

    private List<String> userCodeList;

    private String bookCode;

    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;

    private String checkInfo;

    private String checkFile;
}
