/*
 * Joins a process node code to a menu code, with the Lombok builder and constructors.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProcessNodeMenuRef {

    private String nodeCode;

    private String menuCode;
}
