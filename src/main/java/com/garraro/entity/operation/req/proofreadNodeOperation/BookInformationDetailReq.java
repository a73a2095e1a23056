/*
 * Carries a book code, bpnuCode, current node code and book type code.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import lombok.Data;

@Data
public class BookInformationDetailReq {

    private String bookCode;

    private String bpnuCode;

    private String currentNodeCode;

    private String bookTypeCode;
}
