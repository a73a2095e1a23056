/*
 * Logs one operation under phCode: project, enum code, task and book codes, operation type, acting
 * user, pages, device details and reward coefficient.
 */
package com.garraro.entity.operation;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProcessHistoryFromUser {

    private String projectCode;

    private String phCode;

    private String type;

    private String enumCode;

    private String bpnuCode;

    private String bookCode;

    private String operationType;

    private String fromUser;

    private String pageNum;

    private String deviceIp;

    private String systemVersion;

    private String computerName;

    private String deviceMark;

    /**
     * BigDecimal keeps reward values exact, and equals treats 2.0 and 2.00 as different.
     */
    private BigDecimal rewardCoefficient;
}
