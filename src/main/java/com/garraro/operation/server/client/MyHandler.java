/*
 * Keeps one live WebSocket session per userCode in a concurrent map and pushes text to a user by
 * that code. A session is added when its connection opens and removed when it closes.
 * sendMessageToUser looks the session up, checks that it is still open and writes while holding a
 * lock on it. A second connection from the same user replaces the first in the map.
 */
package com.garraro.operation.server.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Keeps the open WebSocket session of each user, who connects with ?userCode=... on the URL.
 */
@Component
public class MyHandler extends TextWebSocketHandler {

    private final Map<String, WebSocketSession> sessions = new ConcurrentHashMap<>();

    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        sessions.put(userCode(session), session);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        // The two-argument remove drops the entry only if it still maps to this session, so
        // closing an older, replaced connection does not evict the user's newer one.
        sessions.remove(userCode(session), session);
    }

    /** True when the user is online and the text was sent. */
    public boolean sendMessageToUser(String userCode, TextMessage message) {
        WebSocketSession session = sessions.get(userCode);
        if (session == null || !session.isOpen()) return false;
        try {
            // Spring does not allow concurrent sends on one session, so threads sending to the
            // same user are serialized on it.
            synchronized (session) {
                session.sendMessage(message);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private String userCode(WebSocketSession session) {
        return UriComponentsBuilder.fromUri(session.getUri()).build().getQueryParams().getFirst("userCode");
    }
}
