// Stand-in for the PayKickStart licence API (app.paykickstart.com/api/), written for this
// project's tests and local runs.
// Run: bash stubs/start.sh (starts PayKickStartStub with the others)   (listens on 127.0.0.1:18107; point the server at it with
// app.paykickstart.url=http://127.0.0.1:18107/api/).
// It holds no licences and is never told of any, so it refuses every licence call, answering
// {"success":0,"message":...} as PayKickStart does for a failure:
//   POST /api/licenses/enable, POST /api/licenses/disable (form auth_token, license_key),
//   GET /api/licenses/status?auth_token=&license_key=.
// For tests: GET /_stub/sent (every licence request received, with its fields), POST /_stub/reset.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayKickStartStub {

    static final int PORT = 18107;

    static final List<Map<String, Object>> sent = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", PayKickStartStub::handle);
        server.start();
        System.out.println("PayKickStartStub listening on http://127.0.0.1:" + PORT);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        if (path.equals("/_stub/sent") && method.equals("GET")) {
            send(ex, 200, json(sent));
            return;
        }
        if (path.equals("/_stub/reset") && method.equals("POST")) {
            sent.clear();
            send(ex, 200, "{}");
            return;
        }

        Map<String, String> params = parseForm(method.equals("GET") ? ex.getRequestURI().getRawQuery() : body);
        boolean known = (method.equals("POST") && (path.equals("/api/licenses/enable") || path.equals("/api/licenses/disable")))
                || (method.equals("GET") && path.equals("/api/licenses/status"));
        if (!known) {
            send(ex, 404, json(answer("Unknown API call: " + method + " " + path)));
            return;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("method", method);
        record.put("path", path);
        record.put("params", params);
        sent.add(record);

        String token = params.get("auth_token");
        String key = params.get("license_key");
        String message;
        if (token == null || token.isBlank()) {
            message = "The auth token is missing.";
        } else if (key == null || key.isBlank()) {
            message = "The license key is missing.";
        } else {
            message = "The license key " + key + " was not found.";
        }
        send(ex, 200, json(answer(message)));
    }

    static Map<String, Object> answer(String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", 0);
        out.put("message", message);
        return out;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String json(Object o) {
        return StubSupport.json(o);
    }
}
