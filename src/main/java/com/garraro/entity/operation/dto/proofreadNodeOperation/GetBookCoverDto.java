/*
 * Carries a book type, a cover file URL and a comment count text.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import lombok.Data;

@Data
public class GetBookCoverDto {

    private String bookType;

    private String fileUrl;

    private String commentNum;
}
