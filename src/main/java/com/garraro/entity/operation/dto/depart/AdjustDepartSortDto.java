/*
 * Carries a department code and a sort position, with the Lombok builder and constructors.
 */
package com.garraro.entity.operation.dto.depart;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AdjustDepartSortDto {

    private String departCode;

    private Integer sortNum;
}
