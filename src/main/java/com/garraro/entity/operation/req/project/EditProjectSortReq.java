/*
 * Carries a list of EditProjectSortDto entries as one Lombok @Data property.
 */
package com.garraro.entity.operation.req.project;

import com.garraro.entity.operation.dto.project.EditProjectSortDto;

import java.util.List;

import lombok.Data;

@Data
public class EditProjectSortReq {

    private List<EditProjectSortDto> editProjectSortList;
}
