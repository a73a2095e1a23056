/*
 * Carries department codes, a node code and a search keyword.
 */
package com.garraro.entity.operation.req.proofreadNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class ProcessAssignorListReq {

    private List<String> departCodeList;

    private String nodeCode;

    private String keyWord;
}
