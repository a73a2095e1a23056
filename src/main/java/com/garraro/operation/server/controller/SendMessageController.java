/*
 * Exposes a single POST endpoint, /sendMessage/sendMessage, that validates the JSON body as a
 * SendMessageReq and returns whatever SendMessageService produces.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.user.SendMessageReq;
import com.garraro.operation.server.service.SendMessageService;
import com.garraro.response.ResponseParams;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 短信发送
 */
@RestController
@RequestMapping("/sendMessage")
public class SendMessageController {

    @Autowired
    private SendMessageService sendMessageService;

    /**
     * If validation fails, Spring rejects the request, so the service is only reached with a body
     * that passed its constraints.
     */
    @PostMapping("/sendMessage")
    public ResponseParams sendMessage(@RequestBody @Valid SendMessageReq req) {
        return sendMessageService.sendMessage(req);
    }
}
