package com.garraro.entity.operation.res.proofreadNodeOperation;

import com.garraro.entity.operation.dto.proofreadNodeOperation.BookInformationDetailDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookProcessDto;

import java.util.List;

import lombok.Data;

@Data
public class BookInformationDetailRes {

    private List<BookInformationDetailDto> remarkAssess;

    private List<BookProcessDto> bookProcessList;
}
