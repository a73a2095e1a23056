/*
 * One project linked to a process, with its code, name, status, type and creation time.
 */
package com.garraro.entity.operation.res.process;

import lombok.Data;

@Data
public class RelationProjectListRes {

    private String projectCode;

    private String projectName;

    private String projectStatus;

    private String type;

    private String createTime;
}
