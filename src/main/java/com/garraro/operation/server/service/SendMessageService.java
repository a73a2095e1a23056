/*
 * Declares a single send operation that takes one request object and returns ResponseParams.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.user.SendMessageReq;
import com.garraro.response.ResponseParams;

public interface SendMessageService {

    ResponseParams sendMessage(SendMessageReq req);
}
