/*
 * Carries department codes in a List, which keeps the order the caller supplies.
 */
package com.garraro.entity.operation.req.depart;

import java.util.List;

import lombok.Data;

@Data
public class AdjustDepartSortReq {

    private List<String> departCodeList;
}
