/*
 * Returns one book's view: its name, code, price, stamp and page counts, file details, split
 * marker, process list, remarks, and both the defend and check assessments.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.RemarkListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeCheckAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeDefendAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;

import java.util.List;

import lombok.Data;

@Data
public class BookModuleInformationRes {

    private List<FileDetailListDto> fileDetailList;

    private String isSplit;

    private List<BookProcessListDto> bookProcessList;

    /**
     * Single DTOs rather than lists, so at most one defend assessment and one check assessment
     * come back per book.
     */
    private EditBeforeDefendAssessDto defendAssess;

    private EditBeforeCheckAssessDto checkAssess;

    private List<RemarkListDto> remarkList;

    private String bookName;

    private String bookCode;

    /**
     * Price, stamp count and page count are Strings here, unlike the Integer pageNum in the paging
     * requests.
     */
    private String bookPrice;

    private String stampNum;

    private String pageNum;
}
