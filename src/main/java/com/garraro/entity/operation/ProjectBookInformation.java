/*
 * Holds a name, phone and type entry under a project code, keyed by pbiCode.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class ProjectBookInformation {

    private String pbiCode;

    private String projectCode;

    private String name;

    private String phone;

    private String type;
}
