// Stand-in for the YouTube Data API v3 (www.googleapis.com/youtube/v3/videos), written for this
// project's tests and local runs.
// Run: bash stubs/start.sh (starts YouTubeStub with the others)   (listens on 127.0.0.1:18106; point the server at it with
// app.youtube.url=http://127.0.0.1:18106/).
//   GET /youtube/v3/videos?part=contentDetails[,snippet]&id=<id>[,<id>...]&key=<key>
//       a videoListResponse with the videos it holds among the ids (unknown ids are left out, as
//       YouTube does); 403 without a key, 400 without part.
// For tests: POST /_stub/videos (form fields id, duration as ISO-8601 e.g. PT4M13S, title) loads a
// video; GET /_stub/sent (every videos request received, key included); POST /_stub/reset.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YouTubeStub {

    static final int PORT = 18106;

    static final Map<String, Map<String, String>> videos = new LinkedHashMap<>();
    static final List<Map<String, Object>> sent = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", YouTubeStub::handle);
        server.start();
        System.out.println("YouTubeStub listening on http://127.0.0.1:" + PORT);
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
            videos.clear();
            sent.clear();
            send(ex, 200, "{}");
            return;
        }
        if (path.equals("/_stub/videos") && method.equals("POST")) {
            Map<String, String> video = parseForm(body);
            if (video.get("id") == null || video.get("id").isBlank() || video.get("duration") == null) {
                send(ex, 400, "{\"error\":\"id and duration are required\"}");
                return;
            }
            videos.put(video.get("id"), video);
            send(ex, 200, json(item(video, List.of("contentDetails", "snippet"))));
            return;
        }
        if (path.equals("/youtube/v3/videos") && method.equals("GET")) {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("path", path);
            record.put("params", query);
            sent.add(record);
            if (query.get("key") == null || query.get("key").isBlank()) {
                send(ex, 403, json(error(403, "Method doesn't allow unregistered callers (callers without established identity). Please use API Key or other form of API consumer identity to call this API.", "forbidden", "PERMISSION_DENIED")));
                return;
            }
            if (query.get("part") == null || query.get("part").isBlank()) {
                send(ex, 400, json(error(400, "Required parameter: part", "required", "INVALID_ARGUMENT")));
                return;
            }
            List<String> parts = Arrays.asList(query.get("part").split(","));
            List<Object> items = new ArrayList<>();
            for (String id : query.getOrDefault("id", "").split(",")) {
                if (videos.containsKey(id.trim())) {
                    items.add(item(videos.get(id.trim()), parts));
                }
            }
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("totalResults", items.size());
            pageInfo.put("resultsPerPage", items.size());
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("kind", "youtube#videoListResponse");
            out.put("etag", Integer.toHexString(items.hashCode()));
            out.put("items", items);
            out.put("pageInfo", pageInfo);
            send(ex, 200, json(out));
            return;
        }
        send(ex, 404, json(error(404, "Not Found", "notFound", "NOT_FOUND")));
    }

    static Map<String, Object> item(Map<String, String> video, List<String> parts) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("kind", "youtube#video");
        out.put("etag", Integer.toHexString(video.hashCode()));
        out.put("id", video.get("id"));
        if (parts.contains("snippet")) {
            Map<String, Object> snippet = new LinkedHashMap<>();
            snippet.put("title", video.getOrDefault("title", ""));
            out.put("snippet", snippet);
        }
        if (parts.contains("contentDetails")) {
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("duration", video.get("duration"));
            details.put("dimension", "2d");
            details.put("definition", "hd");
            details.put("caption", "false");
            details.put("licensedContent", false);
            details.put("contentRating", new LinkedHashMap<String, Object>());
            details.put("projection", "rectangular");
            out.put("contentDetails", details);
        }
        return out;
    }

    static Map<String, Object> error(int code, String message, String reason, String status) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("message", message);
        detail.put("domain", "global");
        detail.put("reason", reason);
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", code);
        err.put("message", message);
        err.put("errors", List.of(detail));
        err.put("status", status);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", err);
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
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String json(Object o) {
        return StubSupport.json(o);
    }
}
