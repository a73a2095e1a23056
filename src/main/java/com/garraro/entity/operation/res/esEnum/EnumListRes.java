package com.garraro.entity.operation.res.esEnum;

import lombok.Data;

@Data
public class EnumListRes {

    private String type;
}
