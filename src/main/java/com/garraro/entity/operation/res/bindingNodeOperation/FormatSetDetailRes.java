/*
 * Returns two lists: format set entries and per-book format set entries.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.BookFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.FormatSetListDto;

import java.util.List;

import lombok.Data;

@Data
public class FormatSetDetailRes {

    /**
     * Holds FormatSetListDto entries, while bookFormatSetList holds BookFormatSetListDto entries,
     * so the two lists may differ in length.
     */
    private List<FormatSetListDto> formatSetList;

    private List<BookFormatSetListDto> bookFormatSetList;
}
