/*
 * Records how one process node was finished: its status, the finishing user's code and name, start
 * and finish times as strings, an Integer useTime and a remark.
 */
package com.garraro.entity.operation.res.process;

import lombok.Data;

@Data
public class ProcessNodeFinishDetailRes {

    private String nodeCode;

    private String nodeName;

    private String status;

    private String finishUserCode;

    private String finishUserName;

    private String startTime;

    private String finishTime;

    private Integer useTime;

    private String remark;
}
