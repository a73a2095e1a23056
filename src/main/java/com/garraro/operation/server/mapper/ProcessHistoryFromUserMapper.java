/*
 * Stores the handlers of process steps through MyBatis. It uses primary-key CRUD, a lookup by
 * bpnuCode and a batch insert of ProcessHistoryFromUser rows bound as fromUserList.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProcessHistoryFromUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis mapper for ProcessHistoryFromUser. getDetailByBpnuCode returns a single record, and
 * null if none match.
 */
@Mapper
@Component
public interface ProcessHistoryFromUserMapper {
    /**
     * Returns how many rows were deleted.
     */
    int deleteByPrimaryKey(Integer id);

    /**
     * Returns the inserted-row count.
     */
    int insert(ProcessHistoryFromUser record);

    int insertSelective(ProcessHistoryFromUser record);

    /**
     * Null when the id matches nothing.
     */
    ProcessHistoryFromUser selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProcessHistoryFromUser record);

    int updateByPrimaryKey(ProcessHistoryFromUser record);

    /**
    * 根据bpnu主code查询详情
    */
    ProcessHistoryFromUser getDetailByBpnuCode(@Param("bpnuCode") String bpnuCode);

    /**
    * 批量保存流程节点处理人
    */
    int batchSaveProcessHistoryFromUser(@Param("fromUserList") List<ProcessHistoryFromUser> fromUserList);
}
