/*
 * Carries rows of BatchAddUserExcel as one list.
 */
package com.garraro.entity.operation.req.user;

import java.util.List;

import lombok.Data;

@Data
public class AddSubstanceReq {

    private List<BatchAddUserExcel> dataList;
}
