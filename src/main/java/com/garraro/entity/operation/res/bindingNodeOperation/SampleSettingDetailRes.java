/*
 * Returns a list of SampleSettingDetailDto entries with check text and a check file reference.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.SampleSettingDetailDto;

import java.util.List;

import lombok.Data;

@Data
public class SampleSettingDetailRes {

    private List<SampleSettingDetailDto> sampleSettingDetailList;

    /**
     * One check text and file cover the whole list rather than each entry.
     */
    private String checkInfo;

    private String checkFile;
}
