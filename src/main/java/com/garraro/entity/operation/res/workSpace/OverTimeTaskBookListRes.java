/*
 * One book task row for the over-time list, keyed by bpnuCode, with project, book, pageNum, node
 * name and taskTimeLimit as strings.
 */
package com.garraro.entity.operation.res.workSpace;

import lombok.Data;

@Data
public class OverTimeTaskBookListRes {

    private String bpnuCode;

    private String projectName;

    private String bookName;

    private String pageNum;

    private String nodeName;

    private String taskTimeLimit;
}
