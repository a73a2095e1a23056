/*
 * One process list row: code, name, type, two separate status strings, an Integer projectNum count
 * and createTime.
 */
package com.garraro.entity.operation.res.process;

import lombok.Data;

@Data
public class ProcessListRes {

    private String processStatus;

    private String status;

    private Integer projectNum;

    private String processCode;

    private String processName;

    private String processType;

    private String createTime;
}
