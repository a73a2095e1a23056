/*
 * A book's code, name and status with its process rows, typed as BookProcessDto from the
 * proofreadNodeOperation package.
 */
package com.garraro.entity.operation.dto.project;

import com.garraro.entity.operation.dto.proofreadNodeOperation.BookProcessDto;

import java.util.List;

import lombok.Data;

@Data
public class ProjectBookProcessDto {

    private String bookCode;

    private List<BookProcessDto> bookProcessList;

    private String bookName;

    private String status;
}
