package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class BookListDto {

    private String bookPrice;

    private String bookCode;
}
