/*
 * Maps the process steps attached to a project. batchAddProjectProcess writes a list of
 * ProjectProcessRef records in one call, deleteProjectProcess removes steps by projectCode, and
 * single steps are read by integer id or by ppCode string.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectProcessRef;
import com.garraro.entity.operation.dto.project.ProjectProcessDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface ProjectProcessRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectProcessRef record);

    int insertSelective(ProjectProcessRef record);

    ProjectProcessRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectProcessRef record);

    int updateByPrimaryKey(ProjectProcessRef record);

    /**
     * The list reaches the SQL under the name projectProcessList, and the int result is the
     * affected row count.
     */
    int batchAddProjectProcess(@Param("projectProcessList") List<ProjectProcessRef> projectProcessList);

    /**
     * Deletes by projectCode rather than by id.
     */
    int deleteProjectProcess(@Param("projectCode") String projectCode);

    /**
     * Null when the ppCode matches no row.
     */
    ProjectProcessRef getDetailByCode(@Param("ppCode") String ppCode);
    //获取项目流程节点信息
    List<ProjectProcessDto> getProjectProcessDetail(@Param("projectCode") String projectCode);
    //获取项目创建节点编码
    String getCreateProjectNodeCode(@Param("projectCode") String projectCode);
}
