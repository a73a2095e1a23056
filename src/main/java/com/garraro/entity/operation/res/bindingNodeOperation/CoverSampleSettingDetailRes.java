package com.garraro.entity.operation.res.bindingNodeOperation;

import lombok.Data;

@Data
public class CoverSampleSettingDetailRes {

    private String checkInfo;

    private String checkFile;
}
