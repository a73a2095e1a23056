/*
 * Persists Process rows through MyBatis. It adds a filtered list, a list of linked projects, and a
 * status change, delete, detail and edit keyed by process code. It can also look up the process
 * currently in use. The request-object methods bind their argument as req, so their statements
 * read req-prefixed fields. getUsedProcess takes no argument and returns one Process, so MyBatis
 * throws if its statement yields more than one row and returns null if it yields none.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Process;
import com.garraro.entity.operation.req.process.EditProcessStatusReq;
import com.garraro.entity.operation.req.process.ProcessListReq;
import com.garraro.entity.operation.req.process.RelationProjectListReq;
import com.garraro.entity.operation.res.process.ProcessListRes;
import com.garraro.entity.operation.res.process.RelationProjectListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis generates the implementation for this interface.
 */
@Mapper
@Component
public interface ProcessMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(Process record);

    int insertSelective(Process record);

    /**
     * Null when no row has the id.
     */
    Process selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Process record);

    /**
     * Separate statement from updateByPrimaryKeySelective.
     */
    int updateByPrimaryKey(Process record);

    /**
    * 获取流程列表
    */
    List<ProcessListRes> processList(@Param("req")ProcessListReq req);

    /**
    * 流程关联项目列表
    */
    List<RelationProjectListRes> relationProjectList(@Param("req") RelationProjectListReq relationProjectListReq);

    /**
    * 流程变更使用状态
    */
    int editProcessStatus(@Param("req") EditProcessStatusReq editProcessStatusReq);

    /**
    * 删除流程
    */
    int deleteProcess(@Param("processCode") String processCode);

    /**
    * 流程查看详情
    */
    Process processDetail(@Param("processCode") String processCode);


    /**
    * 流程编辑
    */
    int editProcess(@Param("proCode") String proCode,@Param("proName") String proName,@Param("proType") String proType,@Param("proStatus") String proStatus);

    /**
    * 获取当前使用的流程数据
    */
    Process getUsedProcess();
}
