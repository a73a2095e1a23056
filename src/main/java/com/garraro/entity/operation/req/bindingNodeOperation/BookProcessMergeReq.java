/*
 * Request carrying a list of task codes and a pageNum text.
 */
package com.garraro.entity.operation.req.bindingNodeOperation;

import java.util.List;

import lombok.Data;

@Data
public class BookProcessMergeReq {

    private List<String> bpnuCodeList;

    private String pageNum;
}
