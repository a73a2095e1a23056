package com.garraro.entity.operation.res.depart;

import java.util.List;

import lombok.Data;

@Data
public class DepartTreeNodeRes {

    private String userCodeStrList;

    private String departCode;

    private Integer peopleNum;

    private List<DepartTreeNodeRes> childrenList;
}
