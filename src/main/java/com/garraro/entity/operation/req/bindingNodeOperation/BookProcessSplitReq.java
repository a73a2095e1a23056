/*
 * Request carrying a task code and a list of pageNum texts.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class BookProcessSplitReq {

    private List<String> pageNumList;

    private String bpnuCode;
}
