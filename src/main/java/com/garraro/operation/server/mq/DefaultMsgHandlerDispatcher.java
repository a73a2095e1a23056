/*
 * Routes incoming JSON message text to the MsgHandler bean that handles its message type. At
 * context startup it collects every MsgHandler bean, reads the type argument that bean declares
 * for MsgHandler, and stores it under MqUtil's key for that type. dispatch reads the "handlerKey"
 * field, looks up the handler, parses the whole content into that handler's type, and runs process
 * under a 30-second lock from ConcurrencyControlUtil, so two copies of the same message are never
 * handled at once. The handler map is filled once and then only read.
 */
package com.garraro.operation.server.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.mq.BaseMsg;
import com.garraro.mq.MsgHandler;
import com.garraro.mq.MsgHandlerDispatcher;
import com.garraro.util.MqUtil;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.ResolvableType;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DefaultMsgHandlerDispatcher implements ApplicationContextAware, MsgHandlerDispatcher {

    private static final Logger log = LoggerFactory.getLogger(DefaultMsgHandlerDispatcher.class);

    /**
     * Keys come from MqUtil.handlerKeyByMsgType, and a message's "handlerKey" field must equal one
     * of them for dispatch to find a handler.
     */
    private Map<String, HandlerNMsgType> handlers = new ConcurrentHashMap<>();

    @Autowired
    private ConcurrencyControlUtil concurrencyControl;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        assembleHandlers(applicationContext);
    }

    private void assembleHandlers(ApplicationContext applicationContext) {
        Map<String, MsgHandler> handlerBeans = applicationContext.getBeansOfType(MsgHandler.class);
        handlerBeans.entrySet().forEach(entry -> {
            MsgHandler handler = entry.getValue();
            Class<?> msgType = resolveHandlerMsgType(handler);
            // When two handlers resolve to the same message type they get the same key, and the
            // one put later replaces the earlier.
            handlers.put(MqUtil.handlerKeyByMsgType(msgType), new HandlerNMsgType(handler, msgType));
            log.info("Message [{}] handler [{}] assembled.", msgType.getSimpleName(), handler.getClass().getSimpleName());
        });
    }

    private Class<?> resolveHandlerMsgType(MsgHandler handler) {
        Class<?> msgType = null;
        // Only interfaces declared directly on the handler's own class are checked; a handler that
        // gets MsgHandler through a superclass leaves msgType null.
        ResolvableType[] interfaces = ResolvableType.forClass(handler.getClass()).getInterfaces();
        for (ResolvableType resolvableType : interfaces) {
            if(resolvableType.resolve().equals(MsgHandler.class)) {
                // The first type argument is the message class; a handler implementing
                // MsgHandler<OrderMsg> yields OrderMsg.class.
                msgType = resolvableType.getGeneric(0).resolve();
                break;
            }
        }
        return msgType;
    }

    /**
     * The transaction covers the whole dispatch, handler call included, when it is invoked through
     * the injected Spring bean, as the listener does.
     */
    @Override
    @Transactional
    public boolean dispatch(String msgContent) {
        log.info("msgContent is {}",msgContent);
        // Returning false here makes the listener answer ReconsumeLater.
        if (StringUtils.isBlank(msgContent)) return false;
        JSONObject  msgJsonObj = JSON.parseObject(msgContent);
        String handlerKey = msgJsonObj.getString("handlerKey");
        HandlerNMsgType handlerNMsgType = handlers.get(handlerKey);
        if(Objects.isNull(handlerNMsgType)) {
            log.info("Handler for [{}] does not existed!", handlerKey);
            return false;
        }
        // Parses into the handler's concrete type, and the cast relies on that type extending
        // BaseMsg.
        BaseMsg msg = (BaseMsg) JSON.parseObject(msgContent, handlerNMsgType.getMsgType());
        Objects.requireNonNull(msg, "消息转换失败，不能为空！");
        String cclKey = cclKey(msgContent, msg);
        // When another consumer already holds the lock for this key, the method returns false, so
        // the message is retried later instead of being processed twice at the same time.
        if(concurrencyControl.lock(cclKey, 30)) {
            try {
                return handlerNMsgType.getHandler().process(msg);
            } finally {
                concurrencyControl.unlock(cclKey);
            }
        }
        return false;
    }

    // Lock key: handler key plus uid, or an MD5 of the raw content when there is no uid.
    private String cclKey(String msgContent, BaseMsg msg) {
        if(StringUtils.isBlank(msg.getUid())) {
            // Without a uid, identical content always hashes to the same "HANDLE:" plus 32 hex
            // characters, so only exact duplicates share a lock.
            return String.format("HANDLE:%s", DigestUtils.md5Hex(msgContent));
        } else {
            return String.format("HANDLE:%s:%s", msg.getHandlerKey(), msg.getUid());
        }
    }

    /**
     * Pairs a handler with the class that its messages are deserialized into.
     */
    static class HandlerNMsgType {
        private MsgHandler handler;
        private Class<?> msgType;

        public HandlerNMsgType(MsgHandler handler, Class<?> msgType) {
            this.handler = handler;
            this.msgType = msgType;
        }

        public MsgHandler getHandler() {
            return handler;
        }

        public void setHandler(MsgHandler handler) {
            this.handler = handler;
        }

        public Class<?> getMsgType() {
            return msgType;
        }

        public void setMsgType(Class<?> msgType) {
            this.msgType = msgType;
        }
    }
}
