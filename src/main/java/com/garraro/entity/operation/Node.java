/*
 * Describes a process node: name, enum code, return and jump texts, first and last markers, sort
 * position and an upper step node code.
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
public class Node {

    private String nodeName;

    private String enumCode;

    private String isReturn;

    private String isJump;

    private String isFirstNode;

    private String isLastNode;

    private String nodeCode;

    private Integer sortNum;

    /**
     * References another node by its nodeCode.
     */
    private String upperStepNodeCode;
}
