/*
 * Carries an enum code and its sort position, with builder and constructors.
 */
package com.garraro.entity.operation.dto.esEnum;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EditEnumSortDto {

    private String enumCode;

    private Integer sortNum;
}
