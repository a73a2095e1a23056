/*
 * Serves a user's messages: a paged list selected by the userCode header and a status, marking a
 * message as read by its code, and reporting whether the task behind a message has been taken. For
 * that last report, the book or project node-to-user mapper returns a map of "TRUE" flags, and the
 * service turns it into a status code string.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.constant.Constant;
import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.operation.req.message.EditMessageNumReq;
import com.garraro.entity.operation.req.message.MessageListReq;
import com.garraro.entity.operation.req.message.MessageWhetherReceiveReq;
import com.garraro.entity.operation.res.message.MessageListRes;
import com.garraro.entity.operation.res.message.MessageWhetherReceiveRes;
import com.garraro.operation.server.mapper.BookProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.MessageUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeToUserRefMapper;
import com.garraro.operation.server.service.MessageService;
import com.garraro.response.ResponseParams;
import com.garraro.util.ResponsePageResultUtils;
import com.github.pagehelper.PageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息
 */
@Service
public class MessageServiceImpl implements MessageService {



    /**
     * Keys of the flag map returned by the node-to-user mappers.
     */
    public static final  String whetherReturn = "whetherReturn";
    public static final  String whetherStatus = "whetherStatus";
    public static final  String whetherJump = "whetherJump";

    @Autowired
    private MessageUserRefMapper messageUserRefMapper;
    @Autowired
    private ProjectProcessNodeToUserRefMapper projectProcessNodeToUserRefMapper;
    @Autowired
    private BookProcessNodeToUserRefMapper bookProcessNodeToUserRefMapper;


    /**
     * 消息列表
     */
    @Override
    public ResponseParams messageList(MessageListReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("消息列表");
        //分页
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        // The user is taken from the userCode request header, not from the request body.
        List<MessageListRes> resList = messageUserRefMapper.messageList(request.getHeader("userCode"), req.getStatus());
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(resList);
        return responseParams.fillSuccess(responsePageResult);
    }

    /**
     * 更新消息状态为已读
     */
    @Override
    public ResponseParams editMessageStatus(EditMessageNumReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("更新消息状态为已读");
        // Only msgCode is passed, so the update does not depend on the calling user.
        messageUserRefMapper.editMessageStatus(req.getMsgCode());
        return responseParams.fillSuccess("更新消息状态为已读成功");
    }

    /**
     * 消息对应任务是否被领取
     */
    @Override
    public ResponseParams messageWhetherReceive(MessageWhetherReceiveReq req) {
        ResponseParams responseParams = new ResponseParams("消息对应任务是否被领取");
        MessageWhetherReceiveRes res = new MessageWhetherReceiveRes();
        // A type other than BOOK or PROJECT leaves this map empty, so the result falls through to
        // ONE.
        Map<String, String> resMap = new HashMap<>(2);
        if ("BOOK".equals(req.getType())) {
            resMap = bookProcessNodeToUserRefMapper.messageBookWhetherReceive(req.getLogicCode());
        } else if ("PROJECT".equals(req.getType())) {
            resMap = projectProcessNodeToUserRefMapper.messageProjectWhetherReceive(req.getLogicCode());
        }
        // The flags are checked in priority order, return before own task before jump; e.g.
        // whetherReturn and whetherStatus both "TRUE" give THREE.
        if ("TRUE".equals(resMap.get(whetherReturn))) { // 退回
            res.setWhetherStatus(Constant.THREE.toString());
        } else if ("TRUE".equals(resMap.get(whetherStatus))) {// 自己的任务
            res.setWhetherStatus(Constant.TWO.toString());
        } else if ("TRUE".equals(resMap.get(whetherJump))) { // 跳转
            res.setWhetherStatus(Constant.FOUR.toString());
        } else { // 非本人任务
            res.setWhetherStatus(Constant.ONE.toString());
        }
        return responseParams.fillSuccess(res);
    }
}
