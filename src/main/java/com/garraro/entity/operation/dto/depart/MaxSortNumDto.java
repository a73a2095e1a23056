/*
 * Pairs a department code with a boxed maxSortNum, which may be null.
 */
package com.garraro.entity.operation.dto.depart;

import lombok.Data;

@Data
public class MaxSortNumDto {

    private String departCode;

    private Integer maxSortNum;
}
