/*
 * One operation entry: enum code and name, acting user code and name, operation type, pages,
 * reward coefficient and time.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class OperationTrendDetailDto {

    private String enumCode;

    private String enumName;

    private String operationUserCode;

    private String operationUserName;

    private String operationType;

    private String pageNum;

    private BigDecimal rewardCoefficient;

    /**
     * Time is a String, so chronological sorting depends on its text format.
     */
    private String operationTime;
}
