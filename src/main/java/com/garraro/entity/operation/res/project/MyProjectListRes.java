package com.garraro.entity.operation.res.project;

import lombok.Data;

@Data
public class MyProjectListRes {
}
