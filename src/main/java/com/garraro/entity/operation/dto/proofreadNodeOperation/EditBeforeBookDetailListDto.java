/*
 * One editing row with user codes, pageNum text, type, base book code, reward coefficient and a
 * Date deadline.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class EditBeforeBookDetailListDto {

    private List<String> userCodeList;

    private String pageNum;

    private String bookType;

    private String baseBookCode;

    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;
}
