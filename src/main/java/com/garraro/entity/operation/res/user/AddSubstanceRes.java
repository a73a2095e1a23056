/*
 * Result of a batch user add: an errorCode, the errorCount and rightCount tallies, and the
 * BatchAddUserDto rows in dataList.
 */
package com.garraro.entity.operation.res.user;

import com.garraro.entity.operation.dto.user.BatchAddUserDto;

import java.util.List;

import lombok.Data;

@Data
public class AddSubstanceRes {

    private Integer errorCode;

    private Integer errorCount;

    private Integer rightCount;

    private List<BatchAddUserDto> dataList;
}
