package com.garraro.entity.operation.res.workSpace;

import lombok.Data;

@Data
public class OverTimeTaskProjectListRes {
}
