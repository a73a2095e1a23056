/*
 * Carries a node code with a menu's code and name.
 */
package com.garraro.entity.operation.dto.process;

import lombok.Data;

@Data
public class ProcessNodeMenuDto {

    private String nodeCode;

    private String menuCode;

    private String menuName;
}
