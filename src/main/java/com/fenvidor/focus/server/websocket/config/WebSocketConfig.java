package com.fenvidor.focus.server.websocket.config;

import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

// Plain websocket endpoint (no SockJS, no STOMP): a client connects to /socket/{id}, where id is its
// role id (student, instructor, parent, corporate, district or school id), with its token in the
// Authorization header (a browser, which cannot set it, adds ?token=), and receives what is sent to that id.
@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

    private final RealTimeMessageService realTimeMessageService;

    public WebSocketConfig(RealTimeMessageService realTimeMessageService) {
        this.realTimeMessageService = realTimeMessageService;
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // Same browser origin as the controllers' @CrossOrigin; clients that send no Origin
        // header (apps, tests) are always let in.
        registry.addHandler(realTimeMessageService, "/socket/*")
                .setAllowedOrigins("http://localhost:8383");
    }
}
