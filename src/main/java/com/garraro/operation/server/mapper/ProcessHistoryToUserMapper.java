/*
 * Persists ProcessHistoryToUser rows through MyBatis. Besides primary-key CRUD, it batch-saves a
 * list of user codes together with one phCode, both passed under @Param names.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProcessHistoryToUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * Implemented by a MyBatis proxy.
 */
@Mapper
@Component
public interface ProcessHistoryToUserMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProcessHistoryToUser record);

    int insertSelective(ProcessHistoryToUser record);

    /**
     * Returns null when the id has no row.
     */
    ProcessHistoryToUser selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProcessHistoryToUser record);

    int updateByPrimaryKey(ProcessHistoryToUser record);

    /**
    * 批量保存数据
    */
    int batchSaveProcessHistoryToUser(@Param("userCodeList") List<String> userCodeList,@Param("phCode") String phCode);
}
