/*
 * Project-level counterpart of the book row: ppnuCode, project name, node name and taskTimeLimit.
 */
package com.garraro.entity.operation.res.workSpace;

import lombok.Data;

@Data
public class OverTimeTaskProjectListRes {

    private String ppnuCode;

    private String projectName;

    private String nodeName;

    private String taskTimeLimit;
}
