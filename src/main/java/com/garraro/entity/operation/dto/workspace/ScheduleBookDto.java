package com.garraro.entity.operation.dto.workspace;

import lombok.Data;

@Data
public class ScheduleBookDto {

    private Integer createUseTime;

    private Integer limitUseTime;

    private String taskCreationDeadline;

    private Integer taskTimeLimitButtonFlag;
}
