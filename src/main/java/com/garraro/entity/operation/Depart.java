/*
 * Holds a department with its parent department code, name, system code and sort position, as a
 * Lombok builder-enabled data object.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Depart {

    private String departCode;

    private String departParentCode;

    private String departName;

    private String sysCode;

    /**
     * Boxed, so it may be null; unboxing a null sortNum for comparison throws
     * NullPointerException.
     */
    private Integer sortNum;
}
