// Stand-in for Vimeo's oEmbed endpoint (vimeo.com/api/oembed.json), written for this project's
// tests and local runs.
// Run: bash stubs/start.sh (starts VimeoStub with the others)   (listens on 127.0.0.1:18105; point the server at it with
// app.vimeo.url=http://127.0.0.1:18105/).
//   GET /api/oembed.json?url=<video url>[&autoplay=1]  oEmbed JSON for a video it holds, found by
//       the numeric id in the URL (vimeo.com/123, vimeo.com/channels/x/123, player.vimeo.com/video/123);
//       404 for any other URL.
// For tests: POST /_stub/videos (form fields url [required, holds the id], title, duration in
// seconds, thumbnail_url, width, height, description, author_name) loads a video;
// GET /_stub/sent (every oEmbed request received); POST /_stub/reset.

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VimeoStub {

    static final int PORT = 18105;
    static final Pattern VIDEO_ID = Pattern.compile("^https?://(?:www\\.|player\\.)?vimeo\\.com/(?:[^?#]*/)?(\\d+)(?:[/?#].*)?$");

    static final Map<String, Map<String, String>> videos = new LinkedHashMap<>();
    static final List<Map<String, Object>> sent = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", VimeoStub::handle);
        server.start();
        System.out.println("VimeoStub listening on http://127.0.0.1:" + PORT);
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
            Matcher m = VIDEO_ID.matcher(video.getOrDefault("url", "").trim());
            if (!m.matches()) {
                send(ex, 400, "{\"error\":\"url must be a Vimeo video URL\"}");
                return;
            }
            videos.put(m.group(1), video);
            send(ex, 200, json(oembed(m.group(1), video, null)));
            return;
        }
        if (path.equals("/api/oembed.json") && method.equals("GET")) {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("path", path);
            record.put("params", query);
            sent.add(record);
            Matcher m = VIDEO_ID.matcher(query.getOrDefault("url", "").trim());
            if (!m.matches() || !videos.containsKey(m.group(1))) {
                send(ex, 404, "404 Not Found");
                return;
            }
            send(ex, 200, json(oembed(m.group(1), videos.get(m.group(1)), query.get("autoplay"))));
            return;
        }
        send(ex, 404, "404 Not Found");
    }

    static Map<String, Object> oembed(String id, Map<String, String> video, String autoplay) {
        String title = video.getOrDefault("title", "");
        long width = Long.parseLong(video.getOrDefault("width", "640"));
        long height = Long.parseLong(video.getOrDefault("height", "360"));
        String src = "https://player.vimeo.com/video/" + id + (autoplay != null ? "?autoplay=" + autoplay : "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", "video");
        out.put("version", "1.0");
        out.put("provider_name", "Vimeo");
        out.put("provider_url", "https://vimeo.com/");
        out.put("title", title);
        out.put("author_name", video.get("author_name"));
        out.put("is_plus", "0");
        out.put("account_type", "basic");
        out.put("html", "<iframe src=\"" + src + "\" width=\"" + width + "\" height=\"" + height
                + "\" frameborder=\"0\" allow=\"autoplay; fullscreen; picture-in-picture; clipboard-write\" title=\""
                + title.replace("\"", "&quot;") + "\"></iframe>");
        out.put("width", width);
        out.put("height", height);
        out.put("duration", video.get("duration") == null ? null : Long.valueOf(video.get("duration")));
        out.put("description", video.getOrDefault("description", ""));
        out.put("thumbnail_url", video.get("thumbnail_url"));
        out.put("thumbnail_width", width);
        out.put("thumbnail_height", height);
        out.put("video_id", Long.valueOf(id));
        out.put("uri", "/videos/" + id);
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

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String json(Object o) {
        return StubSupport.json(o);
    }
}
