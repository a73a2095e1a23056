package com.garraro.entity.operation.res.process;

import lombok.Data;

@Data
public class RelationProjectListRes {
}
