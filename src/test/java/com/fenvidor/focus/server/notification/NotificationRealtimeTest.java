/*
 * Opens real websocket connections to the running server and checks that a notification sent
 * through the corporate-notification endpoint is stored, reaches only its parent's socket, and is
 * pushed to the stub for the account's topic. connect opens each socket with the token either in
 * the URL or in an Authorization header, and feeds every text frame into a queue that the tests
 * poll with timeouts. Each test aborts its sockets in a finally block, whatever the assertions
 * did.
 */
package com.fenvidor.focus.server.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// A notification created through /api/notification is stored and pushed live to the websocket of its receiver.
class NotificationRealtimeTest extends ServerTest {

    @Test
    void corporateNotificationReachesTheParentsSocket() throws Exception {
        // The parent's own id names the socket path; the token shows who opens it.
        User owner = Accounts.parent(Accounts.school(adminToken()).id());
        long parent = owner.id();
        // the push goes to the topic of the account id sent along, random so that earlier runs' pushes stay apart
        long account = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        // One queue per socket, so the test can tell which socket a message reached.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        BlockingQueue<String> other = new LinkedBlockingQueue<>();
        // a browser sends its token as a parameter
        WebSocket socket = connect(parent + "?token=" + URLEncoder.encode(owner.token(), StandardCharsets.UTF_8), null, received);
        // A second socket one id higher, opened with the same parent's token in a header; it must
        // stay silent.
        WebSocket otherSocket = connect(String.valueOf(parent + 1), owner.token(), other);
        try {
            String text = unique("news");
            // The map key is the parent id as a string, and account_id is the random one whose
            // topic the push check reads.
            var response = post("/api/notification/corporate-notification", Map.of(
                    "parent_ids_and_account_ids", Map.of(String.valueOf(parent), Map.of("account_id", account, "language", "en")),
                    "text", text), adminToken());
            assertEquals(200, response.statusCode(), response.body());

            // Waits up to ten seconds for the first frame on the parent's socket; null means
            // nothing arrived.
            String message = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(message, "nothing reached the socket");
            JsonNode json = JSON.readTree(message);
            // The frame is JSON whose type is NOTIFICATION and whose message is the sent text.
            assertEquals("NOTIFICATION", json.get("type").asText());
            assertEquals(text, json.get("message").asText());
            // One second of silence on the other socket.
            assertEquals(null, other.poll(1, TimeUnit.SECONDS));
            // Exactly one stored row for this parent and text.
            assertEquals(1, jdbc.queryForObject("select count(*) from notification where parent_id = ? and text = ?", Integer.class, parent, text));
            // the push carries the text as its title and message
            String sent = "http://127.0.0.1:18101/_stub/sent?topic=CLYMB_" + account + "_NOTIFICATIONfocus";
            // Up to 40 reads 250 ms apart, about ten seconds, until the stub has recorded a push.
            for (int i = 0; i < 40 && json(get(sent, null)).size() == 0; i++) {
                Thread.sleep(250);
            }
            JsonNode push = json(get(sent, null)).get(0).at("/body/message/data");
            assertEquals(text, push.path("title").asText(), push.toString());
            assertEquals(text, push.path("message").asText(), push.toString());
        } finally {
            // abort closes at once, with no close handshake; both sockets are dropped even when an
            // assertion fails.
            socket.abort();
            otherSocket.abort();
        }
    }

    // A socket on a parent's id opened with another user's token is closed and hears nothing.
    @Test
    void socketOnAnotherUsersIdGetsNothing() throws Exception {
        String admin = adminToken();
        long parent = Accounts.parent(Accounts.school(admin).id()).id();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The admin's token in the header, on the parent's socket path.
        WebSocket socket = connect(String.valueOf(parent), admin, received);
        try {
            var response = post("/api/notification/corporate-notification", Map.of("parent_ids_and_account_ids",
                    Map.of(String.valueOf(parent), Map.of("account_id", ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L),
                    "language", "en")), "text", unique("news")), admin);
            assertEquals(200, response.statusCode(), response.body());
            // The notification was sent, yet this socket hears nothing for two seconds.
            assertEquals(null, received.poll(2, TimeUnit.SECONDS));
        } finally {
            socket.abort();
        }
    }

    /**
     * Opens a socket on /socket/ plus the path at the test server's port; join waits for the
     * handshake, so a refused handshake surfaces here as an exception.
     */
    private static WebSocket connect(String path, String token, BlockingQueue<String> received) {
        WebSocket.Builder builder = HttpClient.newHttpClient().newWebSocketBuilder();
        // With no token no header is sent, which is how the token-in-URL case is built.
        if (token != null) builder.header("Authorization", token);
        return builder.buildAsync(URI.create("ws://localhost:" + PORT + "/socket/" + path), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        // Each onText call adds its chunk as one entry, whatever its last flag
                        // says.
                        received.add(data.toString());
                        // Asks for one more message; without this request the listener would
                        // receive no further frames.
                        webSocket.request(1);
                        // Returning null tells the client the data may be released at once.
                        return null;
                    }
                }).join();
    }

    /**
     * Asks Accounts.admin for an admin token on each call.
     */
    private String adminToken() {
        return Accounts.admin(jdbc).token();
    }
}
