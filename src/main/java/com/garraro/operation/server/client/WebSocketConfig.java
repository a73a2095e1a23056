/*
 * Enables Spring WebSocket support and mounts the shared MyHandler bean at /websocket, accepting
 * handshakes from any origin.
 */
package com.garraro.operation.server.client;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

    @Autowired
    private MyHandler myHandler;

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // Clients connect to /websocket?userCode=..., and MyHandler keys each session by that
        // query parameter.
        registry.addHandler(myHandler, "/websocket").setAllowedOrigins("*");
    }
}
