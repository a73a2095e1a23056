/*
 * Stores project check information through MyBatis. It has primary-key CRUD, a single lookup by
 * projectCode and checkType, an edit-or-create write, and a per-project read that returns
 * ProjectCheckInfoDto. getCheckInfoDetail and getDetailByCode each return one object, so MyBatis
 * throws when several rows match and returns null when none does.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectCheckInfoRef;
import com.garraro.entity.operation.dto.project.ProjectCheckInfoDto;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis mapper for ProjectCheckInfoRef. editCheckInfo binds the entity as req, so its fields are
 * read as req.<name>.
 */
@Mapper
@Component
public interface ProjectCheckInfoRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectCheckInfoRef record);

    int insertSelective(ProjectCheckInfoRef record);

    /**
     * Null when the id matches no row.
     */
    ProjectCheckInfoRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectCheckInfoRef record);

    int updateByPrimaryKey(ProjectCheckInfoRef record);


    /**
    * 获取某个项目下某个校验信息
    */
    ProjectCheckInfoRef getCheckInfoDetail(@Param("projectCode") String projectCode,@Param("checkType") String checkType);

    /**
    * 编辑或者创建校验信息
    */
    int editCheckInfo(@Param("req") ProjectCheckInfoRef checkInfo);

    /**
    * 查询数据
    */
    ProjectCheckInfoDto getDetailByCode(@Param("projectCode") String projectCode);
}
