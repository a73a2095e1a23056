/*
 * Lombok @Data row for a department user search, with the user's codes and name, a
 * whetherOperation string, and book, project and total task counts.
 */
package com.garraro.entity.operation.res.depart;

import lombok.Data;

@Data
public class DepartUserByUserNameRes {

    private String departCode;

    private Integer bookTaskCount;

    private Integer projectTaskCount;

    private String userCode;

    private String userName;

    private String whetherOperation;

    private Integer taskCount;
}
