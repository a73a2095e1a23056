/*
 * Stores per-project book information through MyBatis. It has primary-key CRUD keyed by a Long id,
 * a batch insert, a list read and a delete; the last two are keyed by projectCode. The list read
 * returns the same BookInformationDto type that the batch insert takes.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectBookInformation;
import com.garraro.entity.operation.dto.project.BookInformationDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis mapper for ProjectBookInformation. batchAddBookInformation takes BookInformationDto rows,
 * not entities.
 */
@Mapper
@Component
public interface ProjectBookInformationMapper {
    /**
     * The key here is a Long, unlike the Integer ids of the other mappers, so callers must pass a
     * Long.
     */
    int deleteByPrimaryKey(Long id);

    int insert(ProjectBookInformation record);

    int insertSelective(ProjectBookInformation record);

    /**
     * Null when no row has the id.
     */
    ProjectBookInformation selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ProjectBookInformation record);

    int updateByPrimaryKey(ProjectBookInformation record);


    /**
    * 批量添加信息详情
    */
    int batchAddBookInformation(@Param("bookInformationList") List<BookInformationDto> bookInformationList);


    /**
    * 信息列表数据
    */
    List<BookInformationDto> getInformationDetail(@Param("projectCode") String projectCode);


    /**
    * 根据编码 删除数据
    */
    int deleteInformationByCode(@Param("projectCode") String projectCode);
}
