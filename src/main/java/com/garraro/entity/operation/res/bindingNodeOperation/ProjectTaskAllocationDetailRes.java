/*
 * Returns a ppnuCode, project and node codes, status, finishWay, remark and a list of UserListDto
 * entries.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.depart.UserListDto;

import java.util.List;

import lombok.Data;

@Data
public class ProjectTaskAllocationDetailRes {

    private String ppnuCode;

    /**
     * Users come back as UserListDto objects, whereas ProjectTaskAllocationReq sends them as plain
     * user code strings.
     */
    private List<UserListDto> userList;

    private String projectCode;

    private String nodeCode;

    private String status;

    private String finishWay;

    private String remark;
}
