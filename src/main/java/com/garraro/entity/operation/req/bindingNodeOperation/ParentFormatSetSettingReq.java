/*
 * Groups a ppnuCode and project code with an operation type, a next node code, user codes, a
 * reward coefficient and a time limit, plus a list of BookFileParentFormatSetListDto entries.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.BookFileParentFormatSetListDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class ParentFormatSetSettingReq {

    private String ppnuCode;

    private String projectCode;

    private String operationType;

    private String nextNodeCode;

    private List<String> userCodeList;

    private BigDecimal rewardCoefficient;

    private Date taskTimeLimit;

    private List<BookFileParentFormatSetListDto> bookFileParentFormatSetList;
}
