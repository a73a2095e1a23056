package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Node;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis mapper for Node. The key nodeList holds Node objects in batchAddNode but plain code
 * strings in batchDeleteNode.
 */
@Mapper
@Component
public interface NodeMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(Node record);

    int insertSelective(Node record);

    Node selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Node record);

    int updateByPrimaryKey(Node record);

    /**
    * 批量创建节点
    */
    int batchAddNode(@Param("nodeList") List<Node> nodeList);


    /**
    * 节点批量删除
    */
    int batchDeleteNode(@Param("nodeList") List<String> nodeList);


    /**
    * 根据code获取节点数据
    */
    Node getNodeDetailByCode(@Param("nodeCode") String nodeCode);

    /**
    * 根据节点code获取角色集合
    */
    List<String> getRoleUserCodeList(@Param("nodeCode") String nodeCode,@Param("menuCode") String menuCode);

    /**
    * 获取后续的节点
    */
    String getNextNodeCode(@Param("nodeCode") String nodeCode);
}
