/*
 * Mirrors the fields of ProjectBookInformation one for one.
 */
package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class BookInformationDto {

    private String pbiCode;

    private String projectCode;

    private String name;

    private String phone;

    private String type;
}
