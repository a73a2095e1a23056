/*
 * Carries a sample's code, name and file.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class SampleSettingDetailDto {
    private String sampleCode;

    private String sampleName;

    private String sampleFile;
}
