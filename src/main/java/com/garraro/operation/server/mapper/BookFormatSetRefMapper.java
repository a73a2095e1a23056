/*
 * MyBatis mapper for format-setting links, with Integer-keyed CRUD, a project-scoped list and
 * delete, a batch insert and a use count per format-set code.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BookFormatSetRef;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookFileFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookFormatSetListDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 装订节点图书格式标注关联临时表DAO 接口类
 */
@Mapper
@Component
public interface BookFormatSetRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BookFormatSetRef record);

    int insertSelective(BookFormatSetRef record);

    BookFormatSetRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BookFormatSetRef record);

    int updateByPrimaryKey(BookFormatSetRef record);

    List<BookFormatSetListDto> getBookFormatSetList(@Param(value = "projectCode") String projectCode);

    int deleteBookFormatSet(@Param(value = "projectCode") String projectCode);

    /**
     * The batch insert takes BookFileFormatSetListDto items rather than BookFormatSetRef entities,
     * so the statement reads the DTO's properties.
     */
    int batchAddBookFormatSet(@Param(value = "bookFormatSetList") List<BookFileFormatSetListDto> bookFormatSetList);

    /**
     * This count is a boxed Integer and is null when no row comes back, so callers must check
     * before unboxing.
     */
    Integer getUseNumByCode(@Param(value = "formatSetCode") String formatSetCode);
}
