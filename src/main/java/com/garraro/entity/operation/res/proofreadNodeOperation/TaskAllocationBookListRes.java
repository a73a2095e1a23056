/*
 * One book row in a task allocation list, keyed by bookCode and bpnuCode, with finishWay, a remark
 * and the UserListDto users attached.
 */
package com.garraro.entity.operation.res.proofreadNodeOperation;

import com.garraro.entity.operation.dto.depart.UserListDto;

import java.util.List;

import lombok.Data;

@Data
public class TaskAllocationBookListRes {

    private String bookCode;

    private String bookName;

    private String bpnuCode;

    private String finishWay;

    private String remark;

    private List<UserListDto> userList;
}
