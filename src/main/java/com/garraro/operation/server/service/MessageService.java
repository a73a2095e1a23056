/*
 * Declares three message operations, each returning ResponseParams so callers handle one result
 * type.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.message.EditMessageNumReq;
import com.garraro.entity.operation.req.message.MessageListReq;
import com.garraro.entity.operation.req.message.MessageWhetherReceiveReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

public interface MessageService {

    ResponseParams messageList(MessageListReq req, HttpServletRequest request);

    ResponseParams editMessageStatus(EditMessageNumReq req, HttpServletRequest request);

    /**
     * Unlike the other two methods, it takes no servlet request, so it works only from the request
     * object.
     */
    ResponseParams messageWhetherReceive(MessageWhetherReceiveReq req);
}
