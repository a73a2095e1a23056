/*
 * Maps the receiving-user side of project process nodes. Single rows are found by a ppnuCode and
 * userCode pair, and the project-wide delete and activate calls take a projectCode.
 * batchAddProjectProcessNodeToUser applies one ppnuCode and one status to a whole list of user
 * codes. The claimed and not-available status edits both need the exact ppnuCode and userCode
 * pair. whetherOrNotProjectTask returns Integer, so a NULL result reaches the caller as null.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectProcessNodeToUserRef;
import com.garraro.entity.operation.dto.depart.UserListDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface ProjectProcessNodeToUserRefMapper {
    /**
     * The single unannotated id is bound by MyBatis under any placeholder name.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectProcessNodeToUserRef record);

    int insertSelective(ProjectProcessNodeToUserRef record);

    /**
     * Returns null when no row has that id, as MyBatis does for single-object selects.
     */
    ProjectProcessNodeToUserRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectProcessNodeToUserRef record);

    int updateByPrimaryKey(ProjectProcessNodeToUserRef record);
    //批量添加项目节点接收人
    int batchAddProjectProcessNodeToUser(@Param("userCodeList") List<String> userCodeList, @Param("ppnuCode") String ppnuCode, @Param("status") String status);
    //删除项目节点人信息
    int deleteProjectProcessNodeToUser(@Param("projectCode") String projectCode);
    //激活项目节点接收人
    int activateProjectProcessNodeToUser(@Param("projectCode") String projectCode);
    //通过项目编码获取项目第一项节点的用户编码
    List<String> getFirstNodeUserCodeList(@Param("projectCode") String projectCode);
    //编辑项目节点接收人状态
    int editProjectProcessNodeToUser(@Param("ppnuCode") String ppnuCode);
    //查询消息接收人是否有该项目处理权限
    Map<String,String> messageProjectWhetherReceive(@Param("ppnuCode") String ppnuCode);
    //编辑项目接收人的处理状态为'已领取'
    int editToUserStatusClaimed(@Param("ppnuCode") String ppnuCode, @Param("userCode") String userCode);
    //编辑项目接收人的处理状态为'已失效'
    int editToUserStatusNotAvailable(@Param("ppnuCode") String ppnuCode, @Param("userCode") String userCode);
    //通过来源项目审批人获取接收人
    List<UserListDto> getUserList(@Param("ppnuCode") String ppnuCode);
    //通过项目审批节点编码删除项目接收人
    int deleteToUserByPpnuCode(@Param("ppnuCode") String ppnuCode);
    //查询该用户是否有项目任务
    Integer whetherOrNotProjectTask(@Param("userCode") String userCode);
    //通过ppnuCode,userCode获取详情
    ProjectProcessNodeToUserRef getDetail(@Param("ppnuCode") String ppnuCode,@Param("userCode") String userCode);
    //删除项目接收人
    int deleteToUserByCode(@Param("ppnuCode") String ppnuCode, @Param("userCode") String userCode);
}
