/*
 * Builds a flat string map from one push notification and posts it, wrapped per topic, to the push
 * endpoint. A caller first calls getPayloadForPushNotification, then passes that map and the
 * notification list to sendMessages. The URL is held in a static field filled when Spring creates
 * the bean, so the static methods work only after the context has started.
 */
package com.fenvidor.focus.server.fcm.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

// Sends push messages to topics: one POST of {"message":{"topic":..,"data":{..}}} (JSON) per
// message to the address in app.fcm.url. The address is set once from the setting at startup.
@Component
public class FCMUtil {

    /**
     * One shared mapper and one shared client serve every call; the client caps connecting at 10
     * seconds.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();
    private static final HttpClient httpClient = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10)).build();

    private static String url;

    /**
     * Spring calls this instance setter with the property value; storing it in the static field
     * lets the static methods reach it without a bean reference.
     */
    @Value("${app.fcm.url}")
    public void setUrl(String url) {
        FCMUtil.url = url;
    }

    // Data payload (string values only, nulls left out) built from one notification.
    public static Map<String, String> getPayloadForPushNotification(PushNotificationDTO notification) {
        Map<String, String> data = new LinkedHashMap<>();
        put(data, "push_notification_id", String.valueOf(notification.getPush_notification_id()));
        put(data, "notification_id", String.valueOf(notification.getNotification_id()));
        put(data, "title", notification.getTitle());
        put(data, "title_es", notification.getTitle_es());
        put(data, "message", notification.getMessage());
        put(data, "message_es", notification.getMessage_es());
        put(data, "format_text", notification.getFormat_text());
        put(data, "screen_type", notification.getScreen_type() == null ? null : notification.getScreen_type().name());
        return data;
    }

    // Sends the payload to the topic of each notification; stops at the first failed send.
    public static void sendMessages(Map<String, String> payload, List<PushNotificationDTO> notifications)
            throws IOException, InterruptedException {
        for (PushNotificationDTO notification : notifications) {
            if (notification.getTopic() == null) {
                continue;
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("topic", notification.getTopic());
            // Every topic receives the same payload map; only the topic differs between the
            // request bodies.
            message.put("data", payload);
            String body = objectMapper.writeValueAsString(Map.of("message", message));

            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .build();
            HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            // Integer division keeps any 2xx code: 204 / 100 is 2 and passes, while 404 / 100 is 4
            // and throws. Topics earlier in the list have already been sent by then.
            if (response.statusCode() / 100 != 2) {
                throw new IOException("push send to " + notification.getTopic() + " failed: HTTP "
                        + response.statusCode() + " " + response.body());
            }
        }
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }
}
