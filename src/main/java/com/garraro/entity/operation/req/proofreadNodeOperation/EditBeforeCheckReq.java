/*
 * Carries a book code and bpnuCode with an operation type, a next node code, a list of
 * EditBeforeBookDetailListDto entries, and check text with a check file reference.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeBookDetailListDto;

import java.util.List;

import lombok.Data;

@Data
public class EditBeforeCheckReq {

    private String bpnuCode;

    /**
     * Unlike EditBeforeDefendReq, no user codes, reward coefficient or time limit come with this
     * request.
     */
    private String operationType;

    private List<EditBeforeBookDetailListDto> editBeforeBookDetailList;

    private String nextNodeCode;

    private String bookCode;

    private String editBeforeCheckInfo;

    private String editBeforeCheckFile;
}
