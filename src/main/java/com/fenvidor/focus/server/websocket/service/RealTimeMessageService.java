/*
 * Tracks open websocket connections by the numeric id at the end of their path, and pushes text to
 * every connection of that id. Spring calls afterConnectionEstablished and afterConnectionClosed
 * as clients come and go; these add to and prune the concurrent sessions map, which the send
 * methods read from any thread. The JSON helpers build a small notification map, turn it into a
 * string with toJson and pass it to sendMessage.
 */
package com.fenvidor.focus.server.websocket.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

// Keeps the open websocket sessions by the id in their path (/socket/{id}) and sends text to them.
// Sending to an id with no open session does nothing; send failures are only logged.
@Service
public class RealTimeMessageService extends TextWebSocketHandler {

    private static final Logger logger = LoggerFactory.getLogger(RealTimeMessageService.class);
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Maps an id to its open sessions, and one id may hold several at once. Closing the last
     * session of an id removes its empty set from the map.
     */
    private final Map<Long, Set<WebSocketSession>> sessions = new ConcurrentHashMap<>();

    // Sends the text as it is (callers pass a JSON string they built).
    public void sendMessage(long id, String message) {
        Set<WebSocketSession> open = sessions.get(id);
        if (open == null || message == null) {
            return;
        }
        // The key set may gain or lose sessions from other threads while it is iterated here, and
        // it throws no ConcurrentModificationException. A failed send to one session does not stop
        // the others.
        for (WebSocketSession session : open) {
            try {
                // Locking on the session keeps two threads from writing to the same connection at
                // once. isOpen is checked inside the lock, so a session that has already closed is
                // skipped.
                synchronized (session) {
                    if (session.isOpen()) {
                        session.sendMessage(new TextMessage(message));
                    }
                }
            } catch (IOException | IllegalStateException e) {
                logger.error("websocket send to {} failed: {}", id, e.getMessage());
            }
        }
    }

    // Sends {"type":"NOTIFICATION","message":<message>}.
    public void sendJsonMessage(long id, String message) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("type", "NOTIFICATION");
        json.put("message", message);
        sendMessage(id, toJson(json));
    }

    // Sends {"type":"NOTIFICATION","title":<title>,"message":<message>}.
    public void sendTitleAndMessage(long id, String title, String message) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("type", "NOTIFICATION");
        json.put("title", title);
        json.put("message", message);
        sendMessage(id, toJson(json));
    }

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        Long id = idOf(session);
        if (id == null) {
            session.close(CloseStatus.BAD_DATA);
            return;
        }
        // computeIfAbsent creates the concurrent set atomically, so two first connections for the
        // same id share one set.
        sessions.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(session);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        Long id = idOf(session);
        if (id != null) {
            // Returning null from the remapping function drops the id from the map once its last
            // session is gone.
            sessions.computeIfPresent(id, (k, set) -> {
                set.remove(session);
                return set.isEmpty() ? null : set;
            });
        }
    }

    // The last path segment of /socket/{id}.
    private static Long idOf(WebSocketSession session) {
        if (session.getUri() == null) {
            return null;
        }
        String path = session.getUri().getPath();
        try {
            // For example, /socket/42 gives 42, while /socket/abc or /socket/ throws
            // NumberFormatException and gives null, and afterConnectionEstablished then closes
            // that session with BAD_DATA.
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Wraps Jackson's checked exception in IllegalStateException, so the send helpers need no
     * throws clause.
     */
    private static String toJson(Map<String, String> json) {
        try {
            return objectMapper.writeValueAsString(json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
