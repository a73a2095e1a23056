/*
 * Pairs a pageNum text with a bpnuCode.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class SplitDto {

    private String pageNum;

    private String bpnuCode;
}
