/*
 * Row in the project list. Its fields match AllProjectListRes one for one, but the two are
 * separate types and cannot be assigned to each other.
 */
package com.garraro.entity.operation.res.project;

import lombok.Data;

@Data
public class MyProjectListRes {

    private String projectCode;

    private String projectName;

    private String status;

    private String checkStatus;

    private String isCopy;

    private Integer sortNum;

    private String creator;

    private String createUserName;

    private String createTime;

    private Integer bookNum;
}
