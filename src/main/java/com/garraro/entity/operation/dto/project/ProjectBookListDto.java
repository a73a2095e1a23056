/*
 * One row with a book's code, name and status.
 */
package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class ProjectBookListDto {

    private String bookCode;

    private String bookName;

    private String status;
}
