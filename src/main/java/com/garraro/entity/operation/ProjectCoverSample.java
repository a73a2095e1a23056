/*
 * Holds a cover sample file for a project, with its id, the operating user and a remark.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProjectCoverSample {

    private String projectCode;

    private String id;

    private String coverSampleFile;

    private String operationUser;

    private String remark;
}
