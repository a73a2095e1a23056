package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class AddFormatReq {

    private String baseBookCode;

    private String bookCode;

    private String bookType;
}
