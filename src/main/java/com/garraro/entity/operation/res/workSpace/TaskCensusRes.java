/*
 * Integer task counts for all, waiting, finished and returned tasks, plus this month's finished
 * and unfinished counts.
 */
package com.garraro.entity.operation.res.workSpace;

import lombok.Data;

@Data
public class TaskCensusRes {

    private Integer allTaskNum;

    private Integer waitTaskNum;

    private Integer finishTaskNum;

    private Integer returnTaskNum;

    private Integer monthFinishTaskNum;

    private Integer monthNotFinishedTaskNum;
}
