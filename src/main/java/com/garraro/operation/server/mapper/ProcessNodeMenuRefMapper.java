/*
 * Links process nodes to menus through MyBatis. It does a batch insert, a batch delete by node
 * codes, a menu lookup for many nodes, and a lookup of a single menu code for one node.
 * getMenuCode returns one String, so MyBatis throws if more than one row matches and gives null if
 * none does.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProcessNodeMenuRef;
import com.garraro.entity.operation.dto.process.ProcessNodeMenuDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis mapper for ProcessNodeMenuRef. getMenuByNodeCode returns every match for a whole list
 * of node codes.
 */
@Mapper
@Component
public interface ProcessNodeMenuRefMapper {
    /**
     * Returns how many rows were removed.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(ProcessNodeMenuRef record);

    int insertSelective(ProcessNodeMenuRef record);

    /**
     * Null when no row has the id.
     */
    ProcessNodeMenuRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProcessNodeMenuRef record);

    int updateByPrimaryKey(ProcessNodeMenuRef record);

    /**
    * 批量创建数据
    */
    int batchAddProcessNodeMenuRef(@Param("processNodeMenuList") List<ProcessNodeMenuRef> processNodeMenuList);

    /**
    * 批量删除关联数据
    */
    int batchDeleteProcessNodeMenuRef(@Param("nodeCodeList") List<String> nodeCodeList);

    /**
    * 根据节点获取当前关联的模块数据
    */
    List<ProcessNodeMenuDto> getMenuByNodeCode(@Param("nodeCodeList") List<String> nodeCodeList);

    /**
    * 获取节点关联的模块
    */
    String getMenuCode(@Param("nodeCode") String nodeCode);
}
