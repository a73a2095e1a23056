/*
 * Carries two lists, a source and a target, of AdjustmentDepartmentDto entries.
 */
package com.garraro.entity.operation.req.depart;

import com.garraro.entity.operation.dto.depart.AdjustmentDepartmentDto;

import java.util.List;

import lombok.Data;

@Data
public class AdjustmentDepartmentReq {

    /**
     * Despite the CodeList suffix, both lists hold AdjustmentDepartmentDto objects, not code
     * strings.
     */
    private List<AdjustmentDepartmentDto> sourceDepartCodeList;

    private List<AdjustmentDepartmentDto> targetDepartCodeList;
}
