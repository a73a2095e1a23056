/*
 * Carries a project code and its sort position.
 */
package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class EditProjectSortDto {

    private String projectCode;

    private Integer sortNum;
}
