package com.garraro.entity.operation.res.process;

import lombok.Data;

@Data
public class ProcessListRes {

    private String processStatus;

    private String status;

    private Integer projectNum;
}
