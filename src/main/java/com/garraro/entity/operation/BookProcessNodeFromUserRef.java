/*
 * Holds one book task at a process node, keyed by bpnuCode: node, pages, status, timestamps,
 * issuing user, reward coefficient, deadline and several text flags.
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
public class BookProcessNodeFromUserRef {

    private String nodeCode;

    /**
     * pageNum is text here but an Integer in Book, so copying between them needs conversion.
     */
    private String pageNum;

    private String status;

    private String bpnuCode;

    private Date createTime;

    private Date modifyTime;

    private String bookCode;

    private String bookType;

    private String baseBookCode;

    private String ppCode;

    private String processNodeType;

    private String isFirstNode;

    private String fromUserCode;

    /**
     * equals compares this with scale, so 1.5 and 1.50 make two records unequal.
     */
    private BigDecimal rewardCoefficient;

    private String isTaskAllocation;

    private Date taskTimeLimit;

    private String finishWay;

    private String isWhetherRead;

    private String remark;
}
