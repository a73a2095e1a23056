/*
 * Declares the MyBatis mapper for project records. MyBatis binds each method by name to a mapped
 * SQL statement and runs it through a generated proxy, and each int returned by a write is the
 * affected row count. Key-based methods take the integer id, while most project-level reads and
 * writes take the projectCode string. List queries receive request objects that the SQL reads as
 * properties under the req name.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Project;
import com.garraro.entity.operation.dto.project.EditProjectSortDto;
import com.garraro.entity.operation.req.project.AllProjectListReq;
import com.garraro.entity.operation.req.project.EditProjectReq;
import com.garraro.entity.operation.req.project.EditStatusProjectReq;
import com.garraro.entity.operation.req.project.MyProjectListReq;
import com.garraro.entity.operation.res.project.AllProjectListRes;
import com.garraro.entity.operation.res.project.CreateProjectUserListRes;
import com.garraro.entity.operation.res.project.MyProjectListRes;
import com.garraro.entity.operation.res.project.ProjectDetailRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface ProjectMapper {

    /**
     * A single unannotated parameter is bound by MyBatis whatever name the SQL uses for it.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(Project record);

    int insertSelective(Project record);

    Project selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Project record);

    int updateByPrimaryKeyWithBLOBs(Project record);

    int updateByPrimaryKey(Project record);

    Project getProjectDetail(@Param("projectCode") String projectCode);

    /**
     * The result is Integer, so a NULL result reaches the caller as null instead of MyBatis
     * failing on a primitive return; check for null before unboxing.
     */
    Integer getMaxSortNumProject();

    /**
     * The request fields are visible to the SQL only under the req prefix.
     */
    List<MyProjectListRes> myProjectList(@Param("req") MyProjectListReq req);

    List<AllProjectListRes> allProjectList(@Param("req") AllProjectListReq req);

    /**
     * Takes no parameters, and a list select with no matching rows comes back empty rather than
     * null.
     */
    List<CreateProjectUserListRes> createProjectUserList();
    //编辑项目-状态
    int editStatusProject(@Param("req") EditStatusProjectReq req);
    //项目调序
    int editProjectSort(@Param("req") List<EditProjectSortDto> dtoList);
    //编辑项目
    int updateProjectByCode(@Param("req") EditProjectReq req);
    //更新项目状态
    int updateStatus(@Param("projectCode") String projectCode, @Param("status") String status, @Param("checkStatus") String checkStatus);
    //更新项目为非复制项目
    int updateProjectIsCopy(@Param("projectCode") String projectCode);
    //获取项目创建详情
    ProjectDetailRes getCreateProjectDetail(@Param("projectCode") String projectCode);
}
