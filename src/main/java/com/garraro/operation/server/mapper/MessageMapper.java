/*
 * Persists Message rows through MyBatis, with primary-key CRUD and two deletions keyed by
 * ppnuCode: one takes a list of codes and one takes a single code. Both deletions return
 * affected-row counts.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Message;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface MessageMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(Message record);

    int insertSelective(Message record);

    Message selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Message record);

    /**
     * Bound to its own statement, separate from updateByPrimaryKey; check that statement for the
     * columns it writes.
     */
    int updateByPrimaryKeyWithBLOBs(Message record);

    int updateByPrimaryKey(Message record);

    /**
    * 批量删除消息
    */
    int deleteMessageByPpnuCode(@Param("ppnuCodeList") List<String> ppnuCodeList);

    /**
    * 根据消息类型删除消息内容
    */
    int deleteMessage(@Param("ppnuCode") String ppnuCode);
}
