/*
 * Exercises the app's MQ path against a running broker, from sending through dispatch to the
 * handler. Messages go out through MsgSender or a raw ONS producer. The context's consumer hands
 * them to RecordingListener, which records each keyed message with the Action it returned, while
 * TestHandler counts handled messages by their unique text. Every broker test first calls
 * awaitConsumerReady and then polls CONSUMED through awaitConsumed, because the maps are static
 * and shared by all tests. The lock and refusal tests skip the broker and call the dispatcher and
 * listener directly.
 */
package com.garraro.operation.server.mq;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.*;
import com.garraro.mq.BaseMsg;
import com.garraro.mq.MsgHandler;
import com.garraro.mq.MsgHandlerDispatcher;
import com.garraro.mq.MsgSender;
import com.garraro.operation.server.client.Redis;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.*;
import org.springframework.boot.test.context.*;
import org.springframework.context.annotation.*;

/**
 * The MQ jobs against the broker of scripts/services.sh. The context's consumer has a group of its own, so the
 * consumers of the other test contexts (group GID_operation, no handler for TestMsg) can't take its messages.
 */
@SpringBootTest(properties = "ella.sunrise.mq.consumer.id=GID_mqtest_${random.value}")
class MqMessagingTest {

    /**
     * Keyed by the message text, which msg makes unique per message, so a count above 1 means the
     * same message was handled twice.
     */
    static final Map<String, AtomicInteger> PROCESSED = new ConcurrentHashMap<>();
    /**
     * Keyed by message key, which is the message id here; messages built without a key, as in the
     * direct listener calls, are never recorded.
     */
    static final Map<String, List<Got>> CONSUMED = new ConcurrentHashMap<>();
    /**
     * Static because JUnit builds a new instance per test method, so once a probe has come back,
     * later tests skip probing.
     */
    static volatile boolean consumerReady;

    record Got(Message msg, Action action) {}

    public static class TestMsg extends BaseMsg {
        private String text;
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
    }

    static class TestHandler implements MsgHandler<TestMsg> {
        @Override
        public boolean process(TestMsg msg) {
            PROCESSED.computeIfAbsent(msg.getText(), k -> new AtomicInteger()).incrementAndGet();
            return true;
        }
    }

    /** The app's listener, recording what the consumer handed it and what it answered. */
    static class RecordingListener extends AliyunMqMsgListener {
        @Override
        public Action consume(Message msg, ConsumeContext ctx) {
            // The real listener runs first, so the recorded Action is exactly what the app
            // answered the consumer.
            Action action = super.consume(msg, ctx);
            if (msg.getKey() != null) CONSUMED.computeIfAbsent(msg.getKey(), k -> new CopyOnWriteArrayList<>()).add(new Got(msg, action));
            return action;
        }
    }

    @TestConfiguration
    static class Config {
        @Bean
        TestHandler testHandler() { return new TestHandler(); }

        @Bean
        @Primary
        RecordingListener recordingListener() { return new RecordingListener(); }
    }

    @Autowired MsgSender sender;
    @Autowired MsgHandlerDispatcher dispatcher;
    @Autowired AliyunMqMsgListener listener;
    @Autowired ConcurrencyControlUtil concurrencyControl;
    @Autowired Redis redis;
    @Value("${ella.sunrise.mq.topic}") String topic;
    @Value("${ella.sunrise.mq.accessKey}") String accessKey;
    @Value("${ella.sunrise.mq.secretKey}") String secretKey;
    @Value("${ella.sunrise.mq.ONSAddr}") String onsAddr;

    @Test
    void sendPublishesTheJsonWithTagAndKeyToTheTopic() throws Exception {
        awaitConsumerReady();
        TestMsg msg = msg("send");
        sender.send(msg);
        List<Got> got = awaitConsumed(msg.getId(), 30000);
        // Exactly one delivery is expected, and awaitConsumed's extra 500 ms wait gives a
        // redelivery time to show up.
        assertEquals(1, got.size());
        Message m = got.get(0).msg();
        assertEquals(topic, m.getTopic());
        assertEquals("mqtest", m.getTag());
        // The body must equal fastjson's serialisation of the whole message object.
        assertEquals(JSON.toJSONString(msg), new String(m.getBody(), UTF_8));
        assertEquals(Action.CommitMessage, got.get(0).action());
        assertEquals(1, processed(msg));
    }

    @Test
    void publishedMessageIsDispatchedProcessedOnceAndCommitted() throws Exception {
        awaitConsumerReady();
        TestMsg msg = msg("pub");
        Properties props = new Properties();
        props.put("AccessKey", accessKey);
        props.put("SecretKey", secretKey);
        props.put("NAMESRV_ADDR", onsAddr);
        Producer producer = ONSFactory.createProducer(props);
        producer.start();
        try {
            // The body is hand-built with handlerKey set to the message class name, which is how
            // the dispatcher picks TestHandler. The tag is "other" rather than the message's own
            // tag, and the test still expects the message to be consumed and committed.
            String body = "{\"handlerKey\":\"" + TestMsg.class.getName() + "\",\"uid\":\"" + msg.getUid()
                    + "\",\"text\":\"" + msg.getText() + "\"}";
            // The key is the message id, so awaitConsumed can find the delivery in CONSUMED.
            producer.send(new Message(topic, "other", msg.getId(), body.getBytes(UTF_8)));
        } finally {
            producer.shutdown();
        }
        List<Got> got = awaitConsumed(msg.getId(), 30000);
        assertEquals(1, got.size());
        assertEquals(Action.CommitMessage, got.get(0).action());
        assertEquals(1, processed(msg));
    }

    @Test
    void lockKeyIsHandlerKeyAndUidOrElseMd5OfTheContent() {
        TestMsg withUid = msg("uid");
        TestMsg noUid = msg("nouid");
        noUid.setUid(null);
        // With a uid, the lock key is "HANDLE:" + handler class name + ":" + uid. Without one it
        // is "HANDLE:" + the MD5 hex of the full JSON content.
        String withUidKey = "HANDLE:" + TestMsg.class.getName() + ":" + withUid.getUid();
        String noUidContent = JSON.toJSONString(noUid);
        String noUidKey = "HANDLE:" + DigestUtils.md5Hex(noUidContent);
        for (String[] c : new String[][] {{withUidKey, JSON.toJSONString(withUid)}, {noUidKey, noUidContent}}) {
            // Taking the lock first mimics another consumer already handling the message.
            assertTrue(concurrencyControl.lock(c[0], 30), "another consumer takes the lock");
            try {
                assertFalse(dispatcher.dispatch(c[1]), "lock held: left alone");
                // While the lock is held, the listener answers ReconsumeLater so the broker
                // redelivers later; a null ConsumeContext is accepted.
                assertEquals(Action.ReconsumeLater, listener.consume(new Message(topic, "mqtest", c[1].getBytes(UTF_8)), null));
            } finally {
                concurrencyControl.unlock(c[0]);
            }
            assertTrue(dispatcher.dispatch(c[1]));
            // Once dispatch succeeds, the key is absent from Redis, so the dispatcher removes the
            // lock it took.
            assertNull(redis.get(c[0]), "lock released after processing");
        }
        // Only the post-unlock dispatch reached the handler, so each message counts exactly once.
        assertEquals(1, processed(withUid));
        assertEquals(1, processed(noUid));
    }

    @Test
    void unknownHandlerKeyAndBlankContentAreRefused() {
        String unknown = "{\"handlerKey\":\"com.example.NoSuchMsg\",\"uid\":\"" + msg("x").getUid() + "\"}";
        assertFalse(dispatcher.dispatch(unknown));
        assertEquals(Action.ReconsumeLater, listener.consume(new Message(topic, "mqtest", unknown.getBytes(UTF_8)), null));
        // Null, empty and whitespace-only content are all refused.
        for (String blank : new String[] {null, "", "  \n"}) assertFalse(dispatcher.dispatch(blank));
        assertEquals(Action.ReconsumeLater, listener.consume(new Message(topic, "mqtest", " ".getBytes(UTF_8)), null));
    }

    private static TestMsg msg(String prefix) {
        // A prefix of "send" yields id "Ksend…", uid "Usend…" and text "Tsend…", each followed by
        // the same 32 hex digits.
        String unique = prefix + UUID.randomUUID().toString().replace("-", "");
        TestMsg msg = new TestMsg();
        msg.setId("K" + unique);
        msg.setUid("U" + unique);
        msg.setTag("mqtest");
        msg.setText("T" + unique);
        return msg;
    }

    private static int processed(TestMsg msg) {
        AtomicInteger n = PROCESSED.get(msg.getText());
        // Returns 0 when the handler never saw the text.
        return n == null ? 0 : n.get();
    }

    /**
     * A new group starts at the queues' last offsets once it has them: what is sent before is never seen. So
     * probes are sent until one comes back.
     */
    private void awaitConsumerReady() throws InterruptedException {
        // Up to 10 probes, each given 3000 ms plus the 500 ms tail, caps the wait at about 35 s.
        for (int i = 0; i < 10 && !consumerReady; i++) {
            TestMsg probe = msg("probe");
            sender.send(probe);
            consumerReady = !awaitConsumed(probe.getId(), 3000).isEmpty();
        }
        assertTrue(consumerReady, "the context's consumer receives");
    }

    private static List<Got> awaitConsumed(String key, long millis) throws InterruptedException {
        // Polls every 100 ms for millis/100 rounds; 30000 gives 300 rounds. The final 500 ms sleep
        // still runs once the key appears, so late duplicates are included.
        for (long i = 0; i < millis / 100 && !CONSUMED.containsKey(key); i++) Thread.sleep(100);
        Thread.sleep(500);
        return CONSUMED.getOrDefault(key, List.of());
    }
}
