/*
 * Takes each ONS message from the subscription, decodes its body to text and passes it to
 * MsgHandlerDispatcher. The returned Action tells ONS the outcome: CommitMessage only when
 * dispatch returns true, and ReconsumeLater when it returns false or throws, so the broker
 * delivers the message again.
 */
package com.garraro.operation.server.mq;

import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.garraro.mq.MsgHandlerDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AliyunMqMsgListener implements MessageListener {

    private static final Logger log = LoggerFactory.getLogger(AliyunMqMsgListener.class);

    @Autowired
    private MsgHandlerDispatcher dispatcher;

    @Override
    public Action consume(Message msg, ConsumeContext ctx) {
        // Starts as the retry action, so every path that misses the success branch leads to
        // redelivery.
        Action result = Action.ReconsumeLater;
        // Decodes with the default charset, matching the getBytes() call used when sending.
        String msgContent = new String(msg.getBody());
        log.info("Receive msg [{}]", msgContent);
        try {
            if(dispatcher.dispatch(msgContent)) {
                result = Action.CommitMessage;
            } else {
                log.warn("Msg [{}] consume failed!", msgContent);
            }
        } catch (Exception e) {
            log.error("Message [{}] consume failed - {},will reconsumer later!", msgContent, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
