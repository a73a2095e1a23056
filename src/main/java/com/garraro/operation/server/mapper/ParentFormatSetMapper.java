/*
 * Stores ParentFormatSet rows through MyBatis. It has primary-key CRUD, a delete by parent format
 * set code, two per-project list queries and a batch insert bound as parentFormatSetList.
 * getParentFormatSetList yields ParentFormatSetListDto rows, while getParentSetList yields whole
 * entities.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ParentFormatSet;
import com.garraro.entity.operation.dto.bindingNodeOperation.ParentFormatSetListDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis backs this interface with a proxy.
 */
@Mapper
@Component
public interface ParentFormatSetMapper {
    /**
     * Returns the deleted-row count, so 0 means the id matched nothing.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(ParentFormatSet record);

    int insertSelective(ParentFormatSet record);

    /**
     * Null when the id has no row.
     */
    ParentFormatSet selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ParentFormatSet record);

    /**
     * Has its own statement, distinct from updateByPrimaryKey.
     */
    int updateByPrimaryKeyWithBLOBs(ParentFormatSet record);

    int updateByPrimaryKey(ParentFormatSet record);


    /**
    * 删除父格式集
    */
    int deleteParentFormatSet(@Param("parentFormatSetCode") String parentFormatSetCode);

    /**
    * 查询父格式集列表
    */
    List<ParentFormatSetListDto> getParentFormatSetList(@Param("projectCode") String projectCode);

    /**
    * 批量添加父格式集
    */
    int batchSaveParentFormatSet(@Param("parentFormatSetList") List<ParentFormatSet> parentFormatSetList);

    /**
    * 获取符合条件的父格式集数据
    */
    List<ParentFormatSet> getParentSetList(@Param("projectCode") String projectCode);


}
