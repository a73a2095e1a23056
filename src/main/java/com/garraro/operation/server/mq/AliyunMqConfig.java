/*
 * Connects the application to an Aliyun ONS topic for both publishing and consuming. When Spring
 * reports the application ready, it builds a producer and a consumer from the same credential and
 * name-server properties. The consumer hands each message whose tag matches the configured tags to
 * AliyunMqMsgListener. send serializes a BaseMsg to JSON with fastjson and publishes it on the
 * same topic, using the message's tag and id as the ONS tag and key. The producer field is written
 * once at startup and then read by every later send.
 */
package com.garraro.operation.server.mq;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.Consumer;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.aliyun.openservices.ons.api.Producer;
import com.garraro.mq.BaseMsg;
import com.garraro.mq.MsgSender;

import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class AliyunMqConfig implements ApplicationListener<ApplicationReadyEvent>, MsgSender {

    private static final Logger log = LoggerFactory.getLogger(AliyunMqConfig.class);

    /**
     * Assigned once by configProducer and shared by all send calls afterwards.
     */
    private Producer producer;

    @Autowired
    private AliyunMqMsgListener listener;

    /**
     * The same topic is used for publishing in send and for the consumer subscription.
     */
    @Value("${ella.sunrise.mq.topic}")
    private String topic;

    /**
     * Tag expression passed to subscribe, so only messages with a matching tag reach the listener.
     */
    @Value("${ella.sunrise.mq.consumer.tags}")
    private String tags;

    @Value("${ella.sunrise.mq.consumer.id}")
    private String taskConsumerId;

    @Value("${ella.sunrise.mq.accessKey}")
    private String accessKey;

    @Value("${ella.sunrise.mq.secretKey}")
    private String secretKey;

    @Value("${ella.sunrise.mq.ONSAddr}")
    private String ONSAddr;

    /**
     * The producer and the consumer are created only when the application is ready. A send()
     * before then meets a null producer, and the catch in send logs it.
     */
    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        configProducer();
        configTaskConsumer();
    }

    private void configProducer() {
        Properties properties = commonProperties();
        // Each send waits at most 2000 ms for the broker; when that runs out, producer.send throws
        // and the catch in send logs it.
        properties.put("SendMsgTimeoutMillis", "2000");
        producer = ONSFactory.createProducer(properties);
        producer.start();
        log.error("Aliyun message producer for topic [{}] started.", topic);
    }

    private void configTaskConsumer() {
        Properties properties = commonProperties();
        // ConsumerId names the consumer group that this subscription belongs to.
        properties.put("ConsumerId", taskConsumerId);
        Consumer consumer = ONSFactory.createConsumer(properties);
        // The listener's consume result decides, for each message, whether it is committed or
        // delivered again.
        consumer.subscribe(topic, tags, listener);
        consumer.start();
        log.error("Aliyun message consumer [{}] for topic [{}] started.", taskConsumerId, topic);
    }

    private Properties commonProperties() {
        // A new Properties object is built on every call, so a producer-only key never reaches the
        // consumer and a consumer-only key never reaches the producer.
        Properties properties = new Properties();
        properties.put("AccessKey", accessKey);
        properties.put("SecretKey", secretKey);
        properties.put("NAMESRV_ADDR", ONSAddr);
        return properties;
    }

    @Override
    public void send(BaseMsg msg) {
        try {
            String msgContent = JSON.toJSONString(msg);
            // On a blank serialization send returns early after logging, so nothing is published
            // and the caller gets no exception.
            if (StringUtils.isBlank(msgContent)) {
                System.out.println("消息通知"+msgContent);
                log.error("消息通知, msg[{}] uid空.", msgContent);
                return;
            }
            // getBytes() uses the platform default charset, and the listener decodes with new
            // String(byte[]), also in the default charset, so senders and consumers need the same
            // default charset.
            Message aliMsg = new Message(topic, msg.getTag(), msg.getId(), msgContent.getBytes());
            producer.send(aliMsg);
            log.error("消息通知 ，Message sended - [{}].", msgContent);
        } catch(Exception e) {
            log.error("消息通知 ，Message send - [{}].", e);
        }
    }
}
