/*
 * Reads and writes EnumSystemRef rows through MyBatis. It has primary-key CRUD, a detail query
 * filtered by book name type, type name and status, and two batch writes that take lists. Each
 * list argument is bound under its @Param name, which the statement refers to.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.EnumSystemRef;
import com.garraro.entity.operation.dto.esEnum.EditEnumBookNameDto;
import com.garraro.entity.operation.dto.esEnum.GetDetailByBookNameTypeDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis backs this interface with a generated proxy.
 */
@Mapper
@Component
public interface EnumSystemRefMapper {
    /**
     * The returned int is the count of deleted rows.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(EnumSystemRef record);

    int insertSelective(EnumSystemRef record);

    /**
     * Null when the id matches no row.
     */
    EnumSystemRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(EnumSystemRef record);

    int updateByPrimaryKey(EnumSystemRef record);


    /**
    * 类型名称详情查询接口
    */
    List<GetDetailByBookNameTypeDto> getDetailByBookNameType(@Param("bookNameType") String bookNameType, @Param("typeName") String typeName,@Param("status") String status);

    /**
    * 批量创建（关联创建以及不关联创建）
    */
    int batchSaveEnumSystemRef(@Param("enumSystemRefList") List<EnumSystemRef> enumSystemRefList);

    /**
    * 批量移动分类本（批量编辑分类本名称）
    */
    int batchEditEnumBookName(@Param("enumBookNameList") List<EditEnumBookNameDto> enumBookNameList);




}
