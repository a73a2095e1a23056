/*
 * Links messages to users through MyBatis. batchSaveMessageUserRef takes many user codes and one
 * msgCode. messageList reads one user's messages filtered by status, and editMessageStatus changes
 * the status by msgCode. It can delete by ppnuCode either for a list or for a single code, the
 * same pair of deletes that MessageMapper has.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.MessageUserRef;
import com.garraro.entity.operation.res.message.MessageListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis generates the implementation behind this interface.
 */
@Mapper
@Component
public interface MessageUserRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(MessageUserRef record);

    int insertSelective(MessageUserRef record);

    /**
     * Null when no row has the id.
     */
    MessageUserRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(MessageUserRef record);

    /**
     * Uses a statement distinct from updateByPrimaryKey, so the two can differ in the columns they
     * write.
     */
    int updateByPrimaryKeyWithBLOBs(MessageUserRef record);

    int updateByPrimaryKey(MessageUserRef record);


    /**
    * 消息列表
    */
    List<MessageListRes> messageList(@Param("userCode") String userCode,@Param("status") String status);

    /**
    * 批量消息用户添加
    */
    int batchSaveMessageUserRef(@Param("userCodeList") List<String> userCodeList,@Param("msgCode") String msgCode);

    /**
    * 消息点击编辑已读状态
    */
    int editMessageStatus(@Param("msgCode") String msgCode);

    /**
    * 批量删除消息
    */
    int deleteMessageByPpnuCode(@Param("ppnuCodeList") List<String> ppnuCodeList);

    /**
    * 根据消息code处理人删除
    */
    int deleteMessageUser(@Param("ppnuCode") String ppnuCode);
}
