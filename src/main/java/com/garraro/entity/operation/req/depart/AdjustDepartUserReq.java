/*
 * Carries user codes, a list of department codes and a single department code.
 */
package com.garraro.entity.operation.req.depart;

import java.util.List;

import lombok.Data;

@Data
public class AdjustDepartUserReq {

    private List<String> userCodeList;

    private List<String> departCodeList;

    private String departCode;
}
