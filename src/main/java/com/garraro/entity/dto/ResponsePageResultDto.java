/*
 * Carries one page of a query result with its paging counts; list is typed List<?>, so readers
 * must cast its elements.
 */
package com.garraro.entity.dto;

import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class ResponsePageResultDto {

    private Integer pageNum;
    private Integer pageSize;
    private Long total;
    private Integer pages;
    private List<?> list;
}
