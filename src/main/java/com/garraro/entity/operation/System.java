/*
 * Holds a system code and name; within this package the simple name System shadows
 * java.lang.System.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class System {

    private String sysCode;

    private String sysName;
}
