/*
 * Returns check text, a check file, a cover sample file, a remark and an operation user.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import lombok.Data;

@Data
public class CoverSampleSettingDetailRes {

    /**
     * These fields pair with coverSampleFile and remark sent in CoverSampleSettingReq.
     */
    private String checkInfo;

    private String checkFile;

    private String coverSampleFile;

    private String remark;

    private String operationUser;
}
