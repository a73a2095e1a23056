/*
 * Carries a book code and bpnuCode with an operation type, a next node code, user codes, a reward
 * coefficient and a time limit, a list of EditBeforeBookListDto entries, and defend check text
 * with a file reference.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeBookListDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class EditBeforeDefendReq {

    private String bpnuCode;

    private String operationType;

    private String nextNodeCode;

    private List<String> userCodeList;

    private String bookCode;

    /**
     * BigDecimal equality is scale-sensitive, so 0.5 and 0.50 compare unequal under the generated
     * equals.
     */
    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;

    private List<EditBeforeBookListDto> editBeforeBookList;

    private String editBeforeDefendCheckInfo;

    private String editBeforeDefendCheckFile;
}
