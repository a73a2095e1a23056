/*
 * Returns two lists: per-book parent format set entries and parent format set entries.
 */
package com.garraro.entity.operation.res.bindingNodeOperation;

import com.garraro.entity.operation.dto.bindingNodeOperation.BookParentFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.ParentFormatSetListDto;

import java.util.List;

import lombok.Data;

@Data
public class ParentFormatSetDetailRes {

    /**
     * Holds BookParentFormatSetListDto entries; parentFormatSetList holds ParentFormatSetListDto
     * entries, mirroring the shape of FormatSetDetailRes.
     */
    private List<BookParentFormatSetListDto> bookParentFormatSetList;

    private List<ParentFormatSetListDto> parentFormatSetList;
}
