/*
 * Carries a department code and a list of DepartUserDto entries to go with it.
 */
package com.garraro.entity.operation.req.depart;

import com.garraro.entity.operation.dto.depart.DepartUserDto;

import java.util.List;

import lombok.Data;

@Data
public class AddUserByDepartReq {

    private List<DepartUserDto> departUserList;

    private String departCode;
}
