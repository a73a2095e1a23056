/*
 * Describes a process by code, name, type, two status texts, disabled text and an Integer project
 * count; inside this package the simple name Process resolves to this class, shadowing
 * java.lang.Process.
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
public class Process {

    private String status;

    private String proStatus;

    private String proName;

    private String proType;

    private String proCode;

    private Integer projectNum;

    private String disabled;
}
