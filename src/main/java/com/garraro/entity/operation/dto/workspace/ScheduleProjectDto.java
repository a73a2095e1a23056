/*
 * Project counterpart of ScheduleBookDto keyed by ppnuCode, with the same timing fields but no
 * book or page fields.
 */
package com.garraro.entity.operation.dto.workspace;

import lombok.Data;

@Data
public class ScheduleProjectDto {

    private String ppnuCode;

    private String projectCode;

    private String projectName;

    private String type;

    private String nodeCode;

    private String nodeName;

    private String status;

    private String fromUserName;

    /**
     * Time fields are Strings here, while ProjectProcessNodeFromUserRef holds taskTimeLimit as a
     * Date.
     */
    private String taskTimeLimit;

    private String createTime;

    private Integer createUseTime;

    private Integer limitUseTime;

    private String taskCreationDeadline;

    private Integer taskTimeLimitButtonFlag;
}
