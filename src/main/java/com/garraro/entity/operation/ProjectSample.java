/*
 * Holds a named sample file under a project code, keyed by sampleCode.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class ProjectSample {

    private String projectCode;

    private String sampleCode;

    private String sampleName;

    private String sampleFile;
}
