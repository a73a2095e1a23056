/*
 * Full detail of one book in proofreading: its name and code, price, stampNum and pageNum as
 * strings, the file list, the defend and check user lists, and one assessment DTO for each.
 * remarkAssess entries and the bookProcessList follow. Its first ten fields repeat
 * EditBeforeDefendDetailRes exactly, and this class adds only the last two lists.
 */
package com.garraro.entity.operation.res.proofreadNodeOperation;

import com.garraro.entity.operation.dto.depart.UserListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookInformationDetailDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookProcessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeCheckAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeDefendAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;

import java.util.List;

import lombok.Data;

@Data
public class BookInformationDetailRes {

    private String bookName;

    private String bookCode;

    private String bookPrice;

    private String stampNum;

    private String pageNum;

    private List<FileDetailListDto> fileDetailList;

    private List<UserListDto> editBeforeDefendUserList;

    private List<UserListDto> editBeforeCheckUserList;

    private EditBeforeDefendAssessDto defendAssess;

    private EditBeforeCheckAssessDto checkAssess;

    private List<BookInformationDetailDto> remarkAssess;

    private List<BookProcessDto> bookProcessList;
}
