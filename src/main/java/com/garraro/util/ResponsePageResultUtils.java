/*
 * Copies the page number, page size, total, page count and rows from PageHelper's PageInfo view of
 * a list into the response DTO.
 */
package com.garraro.util;

import com.garraro.entity.dto.ResponsePageResultDto;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 把PageHelper分页结果转为ResponsePageResultDto
 */
public class ResponsePageResultUtils {

    public static ResponsePageResultDto build(List<?> list) {
        // PageInfo takes the paging figures from the list itself, so the result reflects whatever
        // paging the list carries.
        PageInfo<?> pageInfo = new PageInfo<>(list);
        ResponsePageResultDto dto = new ResponsePageResultDto();
        dto.setPageNum(pageInfo.getPageNum());
        dto.setPageSize(pageInfo.getPageSize());
        dto.setTotal(pageInfo.getTotal());
        dto.setPages(pageInfo.getPages());
        dto.setList(pageInfo.getList());
        return dto;
    }
}
