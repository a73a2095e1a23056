package com.garraro.entity.operation.req.project;

import com.garraro.entity.operation.dto.project.BookInformationDto;

import java.util.List;

import lombok.Data;

@Data
public class EditProjectReq {

    private String projectCode;

    private String operationType;

    private String checkStatus;

    private String projectName;

    private String requirement;

    private String bookRemark;

    private List<BookInformationDto> bookInformationList;
}
