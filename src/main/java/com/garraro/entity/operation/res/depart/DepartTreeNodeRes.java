/*
 * Forms a department tree: each node holds its code, name, parent code, sort number, head count, a
 * user code string and its child nodes.
 */
package com.garraro.entity.operation.res.depart;

import java.util.List;

import lombok.Data;

@Data
public class DepartTreeNodeRes {

    /**
     * Despite the name, this is one String, not a List.
     */
    private String userCodeStrList;

    private String departCode;

    private String departName;

    private String departParentCode;

    private Integer sortNum;

    private Integer peopleNum;

    /**
     * Children are the same type, so the generated equals, hashCode and toString recurse down the
     * tree; a node reachable from its own children would recurse without end.
     */
    private List<DepartTreeNodeRes> childrenList;
}
