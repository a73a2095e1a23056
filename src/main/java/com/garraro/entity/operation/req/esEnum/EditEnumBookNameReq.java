/*
 * Carries a list of EditEnumBookNameDto entries as one Lombok @Data property.
 */
package com.garraro.entity.operation.req.esEnum;

import com.garraro.entity.operation.dto.esEnum.EditEnumBookNameDto;

import java.util.List;

import lombok.Data;

@Data
public class EditEnumBookNameReq {

    private List<EditEnumBookNameDto> editEnumList;
}
