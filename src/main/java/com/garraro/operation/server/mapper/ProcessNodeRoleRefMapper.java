/*
 * Links process nodes to roles through MyBatis. It batch-inserts ProcessNodeRoleRef rows,
 * batch-deletes them by a list of node codes, and returns UserRoleDto rows for several nodes at
 * once. Each list is bound under its @Param name.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProcessNodeRoleRef;
import com.garraro.entity.operation.dto.user.UserRoleDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * Implemented by a MyBatis proxy.
 */
@Mapper
@Component
public interface ProcessNodeRoleRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProcessNodeRoleRef record);

    int insertSelective(ProcessNodeRoleRef record);

    /**
     * Null when no row has the id.
     */
    ProcessNodeRoleRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProcessNodeRoleRef record);

    int updateByPrimaryKey(ProcessNodeRoleRef record);

    /**
    * 批量创建节点关联角色
    */
    int batchAddProcessNodeRoleRef(@Param("processNodeRoleRefList") List<ProcessNodeRoleRef> processNodeRoleRefList);

    /**
    * 批量删除节点关联的关系
    */
    int batchDeleteProcessNodeRoleRef(@Param("nodeCodeList") List<String> nodeCodeList);

    /**
    * 根据节点获取当前的角色集合
    */
    List<UserRoleDto> getRoleByNodeCode(@Param("nodeCodeList") List<String> nodeCodeList);
}
