/*
 * Carries a book code, book type and node code.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import lombok.Data;

@Data
public class GainCommentNumReq {

    private String bookCode;

    private String bookType;

    private String nodeCode;
}
