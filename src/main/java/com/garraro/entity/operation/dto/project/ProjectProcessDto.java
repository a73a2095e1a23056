/*
 * Carries a binding process's code and name.
 */
package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class ProjectProcessDto {

    private String bindingProcessCode;

    private String bindingProcessName;
}
