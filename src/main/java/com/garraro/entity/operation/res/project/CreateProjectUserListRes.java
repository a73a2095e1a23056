/*
 * A user code and name pair for the project-creation user list.
 */
package com.garraro.entity.operation.res.project;

import lombok.Data;

@Data
public class CreateProjectUserListRes {

    private String userCode;

    private String userName;
}
