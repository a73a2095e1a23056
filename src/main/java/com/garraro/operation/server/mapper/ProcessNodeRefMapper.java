/*
 * Links nodes to a process through MyBatis. It batch-adds links, deletes all links by processCode,
 * lists a process's nodes, fetches its first node and maps a node back to its process code.
 * processFirstNode returns a Map holding one result row keyed by column label, or null when no row
 * matches, so callers read it by those labels.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProcessNodeRef;
import com.garraro.entity.operation.dto.process.ProcessNodeDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis provides this interface's implementation as a proxy.
 */
@Mapper
@Component
public interface ProcessNodeRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProcessNodeRef record);

    int insertSelective(ProcessNodeRef record);

    /**
     * Null when the id matches no row.
     */
    ProcessNodeRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProcessNodeRef record);

    int updateByPrimaryKey(ProcessNodeRef record);


    /**
    * 批量添加流程节点
    */
    int batchAddProcessNodeRef(@Param("processNodeRefList") List<ProcessNodeRef> processNodeRefList);

    /**
    * 批量删除节点
    */
    int batchDeleteProcessNodeRef(@Param("processCode") String processCode);

    /**
    * 根据流程查询流程的节点明细
    */
    List<ProcessNodeDto> getProcessNodeByProcessNode(@Param("processCode") String processCode);

    /**
    * 查询流程的第一节点
    */
    Map<String,String> processFirstNode(@Param("processCode")String processCode);

    /**
    * 获取流程code
    */
    String getProCodeByNodeCode(@Param("nodeCode") String nodeCode);
}
