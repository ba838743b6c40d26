package com.fenvidor.focus.server.websocket.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.security.constant.SecurityConstants;
import com.fenvidor.focus.server.student.entity.Student;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

// Keeps the open websocket sessions by the id in their path (/socket/{id}) and sends text to them.
// A session is kept only when the token in its handshake's Authorization header (or, from a browser,
// its token query parameter) belongs to that id.
// Sending to an id with no open session does nothing; send failures are only logged.
@Service
public class RealTimeMessageService extends TextWebSocketHandler {

    private static final Logger logger = LoggerFactory.getLogger(RealTimeMessageService.class);
    private static final ObjectMapper objectMapper = new ObjectMapper();

    private final Map<Long, Set<WebSocketSession>> sessions = new ConcurrentHashMap<>();

    // Lazy, because the auth service reaches services that send through this one.
    @Autowired
    @Lazy
    private AuthService authService;

    // Sends the text as it is (callers pass a JSON string they built).
    public void sendMessage(long id, String message) {
        Set<WebSocketSession> open = sessions.get(id);
        if (open == null || message == null) {
            return;
        }
        for (WebSocketSession session : open) {
            try {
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
        // Browsers cannot set headers on a websocket, so they send the token as ?token=.
        String token = session.getHandshakeHeaders().getFirst(SecurityConstants.HEADER_STRING);
        String param = UriComponentsBuilder.fromUri(session.getUri()).build().getQueryParams().getFirst("token");
        if (token == null && param != null)
            token = UriUtils.decode(param, StandardCharsets.UTF_8);
        if (!isOwnId(token, id)) {
            session.close(CloseStatus.POLICY_VIOLATION);
            return;
        }
        sessions.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(session);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        Long id = idOf(session);
        if (id != null) {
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
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // True when the token's account is the student, instructor, parent, corporate, district or one
    // of the schools with this id.
    private boolean isOwnId(String token, long id) {
        if (token == null) {
            return false;
        }
        Student student = authService.getStudentByToken(token);
        Instructor instructor = authService.getInstructorByToken(token);
        Parent parent = authService.getParentByToken(token);
        Corporate corporate = authService.getCorporateByToken(token);
        District district = authService.getDistrictByToken(token);
        List<School> schools = authService.getSchoolByToken(token);
        return (student != null && student.getStudent_id() == id)
                || (instructor != null && instructor.getInstructor_id() == id)
                || (parent != null && parent.getParent_id() == id)
                || (corporate != null && corporate.getCorporate_id() == id)
                || (district != null && district.getDistrict_id() == id)
                || (schools != null && schools.stream().anyMatch(school -> school.getSchool_id() == id));
    }

    private static String toJson(Map<String, String> json) {
        try {
            return objectMapper.writeValueAsString(json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
