/*
 * Book detail for the pre-edit defend step: the book's identity, price, stampNum and pageNum as
 * strings, its files, the defend and check user lists, and one assessment DTO for each.
 * BookInformationDetailRes carries these same ten fields plus remark assessments and a book
 * process list.
 */
package com.garraro.entity.operation.res.proofreadNodeOperation;

import com.garraro.entity.operation.dto.depart.UserListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeCheckAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeDefendAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;

import java.util.List;

import lombok.Data;

@Data
public class EditBeforeDefendDetailRes {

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
}
