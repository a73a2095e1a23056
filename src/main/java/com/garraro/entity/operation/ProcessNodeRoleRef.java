/*
 * Joins a process node code to a role code, built through the Lombok builder.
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
public class ProcessNodeRoleRef {

    private String nodeCode;

    private String roleCode;
}
