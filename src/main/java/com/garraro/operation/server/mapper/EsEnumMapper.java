/*
 * Persists EsEnum rows through MyBatis. It adds a filtered list, a lookup by enum value, a batch
 * insert, the current maximum sort for a book name type and type name, and batch renames and
 * re-sorts. maxSortNum returns a boxed Integer, so a caller that adds to it must handle null
 * first. editTypeName takes four named arguments, one of which is a code list.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.EsEnum;
import com.garraro.entity.operation.dto.esEnum.EditEnumSortDto;
import com.garraro.entity.operation.req.esEnum.EnumListReq;
import com.garraro.entity.operation.res.esEnum.EnumListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis mapper for EsEnum.
 */
@Mapper
@Component
public interface EsEnumMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(EsEnum record);

    int insertSelective(EsEnum record);

    /**
     * Yields null when the id matches no row.
     */
    EsEnum selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(EsEnum record);

    /**
     * Bound to its own statement, distinct from updateByPrimaryKeySelective, so the columns it
     * writes are set by that statement.
     */
    int updateByPrimaryKey(EsEnum record);


    /**
    * 查询分类列表
    */
    List<EnumListRes> enumList(@Param("req") EnumListReq req);

    /**
    * 查询单个枚举值
    */
    EsEnum getEsEnumDetail(@Param("enumValue") String enumValue);

    /**
    * 批量创建小类
    */
    int batchSaveEnum(@Param("esEnumList") List<EsEnum> esEnumList);


    /**
    * 获取当前最大的sort值
    */
    Integer maxSortNum(@Param("bookNameType") String bookNameType, @Param("typeName") String typeName);

    /**
    * 编辑枚举值类型名称
    */
    int editTypeName(@Param("typeName") String typeName,@Param("originalType") String originalType,@Param("type") String type,@Param("enumCodeList") List<String> enumCodeList);

    /**
    * 批量修改枚举值的排序
    */
    int batchEditEnumSort(@Param("enumSortList") List<EditEnumSortDto> enumSortList);
}
