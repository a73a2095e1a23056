/*
 * Maps rows that link a project's process nodes to their source user. Rows are addressed by the
 * integer id, the projectCode string or the ppnuCode string. Generated CRUD methods take a whole
 * record, and the others bind named parameters that the mapped SQL reads by those names, with
 * writes returning affected row counts. Several single-row lookups return Map<String,String>,
 * where result columns become keys and no matching row gives null. The ppnuCode key is the same
 * one the receiving-user mapper takes, so it is the link between the two tables.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectProcessNodeFromUserRef;
import com.garraro.entity.operation.dto.project.ProjectCheckInfoDto;
import com.garraro.entity.operation.res.bindingNodeOperation.ProjectTaskAllocationDetailRes;
import com.garraro.entity.operation.res.process.ProcessNodeFinishDetailRes;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface ProjectProcessNodeFromUserRefMapper {
    /**
     * The lone unannotated id is bound by MyBatis regardless of the placeholder name in the SQL.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectProcessNodeFromUserRef record);

    int insertSelective(ProjectProcessNodeFromUserRef record);

    /**
     * A single-object select, so it returns null when no row has that id.
     */
    ProjectProcessNodeFromUserRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectProcessNodeFromUserRef record);

    int updateByPrimaryKey(ProjectProcessNodeFromUserRef record);

    /**
     * Three named strings feed one count. Because the result is Integer, a NULL result arrives as
     * null and unboxing it without a check throws NullPointerException.
     */
    Integer taskCensusProject(@Param("userCode") String userCode, @Param("month") String month, @Param("type") String type);
    //批量新增项目节点来源人
    int batchAddProjectProcessNodeFromUser(@Param("processNodeFromUserList") List<ProjectProcessNodeFromUserRef> processNodeFromUserList);
    //获取建云设计操作人信息
    Map<String,String> getDesingDetail(@Param("projectCode") String projectCode);
    //删除项目节点人信息
    int deleteProjectProcessNodeFromUser(@Param("projectCode") String projectCode);
    //激活项目节点来源人任务
    int activateProjectProcessNodeFromUser(@Param("projectCode") String projectCode);
    //获取项目节点来源人任务第一条节点信息
    Map<String,String> getFirstNodeProjectProcessNodeToUser(@Param("projectCode") String projectCode);
    //更改项目上一节点人状态
    int editProjectProcessNodeFromUser(@Param("ppnuCode") String ppnuCode);
    //通过ppnuCode获取信息
    ProjectProcessNodeFromUserRef getDetail(@Param("ppnuCode") String ppnuCode);
    //更新项目节点任务来源人任务状态
    int editStatusFinish(@Param("ppnuCode") String ppnuCode);
    //获取建云设计上一节点是否完成
    String getBindingWhetherFinish(@Param("projectCode") String projectCode);
    //将任务状态编辑为完成
    int editFromUserStatusToFinish(@Param("ppnuCode") String ppnuCode);
    //通过projectCode获取项目分配任务信息
    ProjectTaskAllocationDetailRes getBindingTaskAllocation(@Param("projectCode") String projectCode);
    //删除项目分配人信息
    int deleteBindingTaskAllocation(@Param("projectCode") String projectCode);
    //添加项目分配人信息
    int addBindingTaskAllocation(@Param("fromUser") ProjectProcessNodeFromUserRef fromUser);
    //通过ppnuCode获取项目code
    String getProjectCodeByPpnuCode(@Param("ppnuCode") String ppnuCode);
    //获取该项目完结详情
    ProcessNodeFinishDetailRes getProjectNodeFinishDetail(@Param("ppnuCode") String ppnuCode);
    //获取项目对应的节点编号
    List<String> getProjectCorrespondPpnuCode(@Param("projectCode") String projectCode);
    //获取项目负责人信息
    ProjectCheckInfoDto getCheckUserDetail(@Param("projectCode") String projectCode);
    //修改超时任务状态
    int updateOverTimeTaskStatus(@Param("ppnuCodeList") List<String> ppnuCodeList);
}
