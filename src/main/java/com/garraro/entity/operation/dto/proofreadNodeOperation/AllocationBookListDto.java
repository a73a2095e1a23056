/*
 * Carries a book code, a list of user codes, a finish way and a remark.
 */
package com.garraro.entity.operation.dto.proofreadNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class AllocationBookListDto {

    private List<String> userCodeList;

    private String bookCode;

    private String finishWay;

    private String remark;
}
