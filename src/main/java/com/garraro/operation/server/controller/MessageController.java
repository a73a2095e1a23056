/*
 * Message endpoints under /message, each validating its POST body and returning MessageService's
 * ResponseParams. messageList and editMessageStatus also pass the HttpServletRequest, while
 * messageWhetherReceive works from the body alone.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.message.EditMessageNumReq;
import com.garraro.entity.operation.req.message.MessageListReq;
import com.garraro.entity.operation.req.message.MessageWhetherReceiveReq;
import com.garraro.operation.server.service.MessageService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息
 */
@RestController
@RequestMapping("/message")
public class MessageController {

    @Autowired
    private MessageService messageService;

    /**
     * The message list forwards the request with the body, which lets the service read
     * request-scoped data.
     */
    @PostMapping("/messageList")
    public ResponseParams messageList(@RequestBody @Valid MessageListReq req, HttpServletRequest request) {
        return messageService.messageList(req, request);
    }

    /**
     * The path is editMessageStatus but the body type is EditMessageNumReq, and the mapping, not
     * the class name, decides the URL.
     */
    @PostMapping("/editMessageStatus")
    public ResponseParams editMessageStatus(@RequestBody @Valid EditMessageNumReq req, HttpServletRequest request) {
        return messageService.editMessageStatus(req, request);
    }

    /**
     * Receive check, from the body only.
     */
    @PostMapping("/messageWhetherReceive")
    public ResponseParams messageWhetherReceive(@RequestBody @Valid MessageWhetherReceiveReq req) {
        return messageService.messageWhetherReceive(req);
    }
}
