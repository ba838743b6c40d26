// Stand-in for the push service (Firebase Cloud Messaging topic sends), written for this project's
// tests and local runs. Not the real service: it keeps every message it is sent, in memory.
//
// Run: bash stubs/start.sh (starts PushStub with the others)        (listens on 127.0.0.1:18101)
//   POST /send           body {"message":{"topic":"...","data":{...}}}  -> 200 {"name":"projects/stub/messages/<n>"}
//                        (400 if the body has no message topic)
//   GET  /_stub/sent     -> [{"topic":"...","body":<the JSON as sent>}, ...]; ?topic=X keeps only that topic
//   POST /_stub/reset    -> forgets everything sent
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushStub {

    static final int PORT = 18101;
    static final Pattern TOPIC = Pattern.compile("\"topic\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    static final List<String[]> sent = new ArrayList<>(); // {topic, raw body}

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", PushStub::handle);
        server.start();
        System.out.println("PushStub listening on 127.0.0.1:" + PORT);
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            // Unlike FCM HTTP v1, this handler checks no Authorization header and serves POST
            // /send. FCM takes POST /v1/projects/{project}/messages:send and refuses a send
            // without a valid OAuth 2.0 bearer token.
            if (method.equals("POST") && path.equals("/send")) {
                Matcher m = TOPIC.matcher(body);
                // A message aimed at a token or condition instead of a topic gets 400 here, though
                // FCM accepts any one of token, topic or condition.
                if (!body.trim().startsWith("{") || !m.find()) {
                    reply(ex, 400, "{\"error\":{\"code\":400,\"message\":\"message.topic is required\",\"status\":\"INVALID_ARGUMENT\"}}");
                    return;
                }
                int n;
                synchronized (sent) {
                    sent.add(new String[]{m.group(1), body.trim()});
                    n = sent.size();
                }
                reply(ex, 200, "{\"name\":\"projects/stub/messages/" + n + "\"}");
            } else if (method.equals("GET") && path.equals("/_stub/sent")) {
                String topic = query(ex, "topic");
                StringBuilder out = new StringBuilder("[");
                synchronized (sent) {
                    for (String[] s : sent) {
                        if (topic != null && !topic.equals(s[0])) continue;
                        if (out.length() > 1) out.append(',');
                        out.append("{\"topic\":\"").append(s[0]).append("\",\"body\":").append(s[1]).append('}');
                    }
                }
                reply(ex, 200, out.append(']').toString());
            } else if (method.equals("POST") && path.equals("/_stub/reset")) {
                synchronized (sent) {
                    sent.clear();
                }
                reply(ex, 200, "{}");
            } else {
                reply(ex, 404, "{\"error\":{\"code\":404,\"message\":\"not found\",\"status\":\"NOT_FOUND\"}}");
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "{\"error\":{\"code\":500,\"message\":\"" + e + "\"}}");
        }
    }

    static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String part : q.split("&")) {
            int i = part.indexOf('=');
            if (i > 0 && URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
