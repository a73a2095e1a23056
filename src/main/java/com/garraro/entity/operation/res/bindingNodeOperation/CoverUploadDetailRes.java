/*
 * Returns a list of BookCoverListDto entries, the same element type CoverUploadReq sends.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.BookCoverListDto;

import java.util.List;

import lombok.Data;

@Data
public class CoverUploadDetailRes {

    private List<BookCoverListDto> bookCoverList;
}
