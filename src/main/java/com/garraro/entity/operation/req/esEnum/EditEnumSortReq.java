/*
 * Carries enum codes in a List, which keeps the caller's order.
 */
package com.garraro.entity.operation.req.esEnum;

import java.util.List;

import lombok.Data;

@Data
public class EditEnumSortReq {

    private List<String> enumCodeList;
}
