/*
 * Stores FormatSet rows through MyBatis. It adds per-project list and detail queries, an edit and
 * a delete driven by request objects, and a batch insert. editFormatSet and deleteFormatSet take
 * one unannotated object, so their statements read its properties by bare name. The other custom
 * methods name every argument with @Param. getFormatDetailByProjectCode narrows a project's format
 * sets to one row by name.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.FormatSet;
import com.garraro.entity.operation.dto.bindingNodeOperation.FormatSetListDto;
import com.garraro.entity.operation.req.bindingNodeOperation.DeleteFormatSetReq;
import com.garraro.entity.operation.req.bindingNodeOperation.EditFormatSetReq;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis supplies the implementation, so this interface has no code of its own.
 */
@Mapper
@Component
public interface FormatSetMapper {
    int deleteByPrimaryKey(Integer id);

    /**
     * A lone unannotated argument, so the statement reads FormatSet properties directly; naming it
     * formatSet rather than record does not change the binding.
     */
    int insert(FormatSet formatSet);

    int insertSelective(FormatSet record);

    /**
     * Null when no row has the id.
     */
    FormatSet selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(FormatSet record);

    int updateByPrimaryKey(FormatSet record);


    /**
    * 查询格式集列表
    */
    List<FormatSetListDto> getBookFormatSet(@Param("projectCode") String projectCode);

    /**
    * 查询格式集详情
    */
    FormatSet formatSetDetail(@Param("formatSetCode") String formatSetCode);

    /**
    * 格式集编辑接口
    */
    int editFormatSet(EditFormatSetReq editFormatSetReq);

    /**
    * 格式集删除
    */
    int deleteFormatSet(DeleteFormatSetReq deleteFormatSetReq);

    /**
    * 批量插入格式集的数据
    */
    int batchSaveFormatSet(@Param("formatSetList") List<FormatSet> formatSetList);

    /**
    * 查看项目使用的格式集数据
    */
    List<FormatSet> getFormatSetList(@Param("projectCode") String projectCode);

    /**
    * 获取格式集详情
    */
    FormatSet getFormatDetailByProjectCode(@Param("projectCode") String projectCode,@Param("formatSetName") String formatSetName);
}
