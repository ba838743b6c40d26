// Stand-in for Cloudinary's upload API (api.cloudinary.com) and delivery host (res.cloudinary.com),
// written for this project's tests and local runs.
// Run: bash stubs/start.sh (starts CloudinaryStub with the others)   (listens on 127.0.0.1:18104; point the server at it with
// app.cloudinary.upload-prefix=http://127.0.0.1:18104).
//   POST /v1_1/{cloud}/{image|raw|auto}/upload  multipart form as cloudinary-http5 sends it (a
//        "file" part plus api_key, timestamp, signature and any other parameters). The file is
//        stored and the answer is Cloudinary-shaped JSON whose url/secure_url point here.
//   GET  /{cloud}/{resource_type}/upload/v{version}/{public_id}[.{format}]  serves the stored bytes.
// For tests: GET /_stub/sent (every upload received: cloud, parameters, size, url), POST /_stub/reset.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudinaryStub {

    static final int PORT = 18104;
    static final String BASE = "http://127.0.0.1:" + PORT;

    // delivery path -> stored asset (bytes, content type)
    static final Map<String, Object[]> assets = new LinkedHashMap<>();
    static final List<Map<String, Object>> sent = new ArrayList<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", CloudinaryStub::handle);
        server.start();
        System.out.println("CloudinaryStub listening on " + BASE);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();

            if (path.equals("/_stub/sent") && method.equals("GET")) {
                send(ex, 200, "application/json", json(sent).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/_stub/reset") && method.equals("POST")) {
                assets.clear();
                sent.clear();
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher m = Pattern.compile("^/v1_1/([^/]+)/(image|raw|auto)/upload$").matcher(path);
            if (m.matches() && method.equals("POST")) {
                upload(ex, m.group(1), m.group(2), body);
                return;
            }
            // Only the exact stored delivery path is served, whereas Cloudinary also serves URLs
            // without the version segment or with transformations in the path; those get a 404
            // here.
            if (method.equals("GET") && assets.containsKey(path)) {
                Object[] asset = assets.get(path);
                send(ex, 200, (String) asset[1], (byte[]) asset[0]);
                return;
            }
            error(ex, 404, "Resource not found - " + path);
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, "Stand-in error: " + e);
        }
    }

    static void upload(HttpExchange ex, String cloud, String type, byte[] body) throws Exception {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (bm == null || !bm.find()) {
            error(ex, 400, "Expected a multipart/form-data upload");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        byte[] file = null;
        String filename = null;
        for (Object[] part : multipart(body, bm.group(1))) {
            String name = (String) part[0];
            // A "file" part is always taken as the asset's bytes. Cloudinary also accepts a remote
            // URL or data URI there. Here such text is stored as itself under auto, or rejected as
            // an invalid image under image.
            if (name.equals("file")) {
                file = (byte[]) part[2];
                filename = (String) part[1];
            } else {
                params.put(name, new String((byte[]) part[2], StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("cloud_name", cloud);
        record.put("resource_type", type);
        record.put("params", params);
        record.put("filename", filename);
        record.put("bytes", file == null ? null : file.length);
        sent.add(record);

        // Only the presence of these fields is checked. The signature is never verified and the
        // timestamp's age is ignored, whereas Cloudinary rejects both. Unsigned uploads with an
        // upload_preset are refused here, though Cloudinary accepts them.
        for (String required : new String[] { "api_key", "timestamp", "signature" }) {
            if (params.get(required) == null || params.get(required).isEmpty()) {
                error(ex, 400, "Missing required parameter - " + required);
                return;
            }
        }
        if (file == null || file.length == 0) {
            error(ex, 400, "Missing required parameter - file");
            return;
        }
        String[] kind = sniff(file);
        String resourceType = type;
        // "auto" resolves only to image or raw here, whereas Cloudinary also detects video.
        if (type.equals("auto")) {
            resourceType = kind == null ? "raw" : "image";
        } else if (type.equals("image") && kind == null) {
            error(ex, 400, "Invalid image file");
            return;
        }
        String format = resourceType.equals("image") ? kind[0] : null;
        String publicId = params.get("public_id") != null && !params.get("public_id").isEmpty()
                ? params.get("public_id") : randomString(20);
        if (params.get("folder") != null && !params.get("folder").isEmpty()) {
            publicId = params.get("folder") + "/" + publicId;
        }
        long version = Instant.now().getEpochSecond();
        String deliveryPath = "/" + cloud + "/" + resourceType + "/upload/v" + version + "/" + publicId
                + (format == null ? "" : "." + format);
        assets.put(deliveryPath, new Object[] { file, kind == null ? "application/octet-stream" : kind[1] });
        String url = BASE + deliveryPath;
        record.put("url", url);

        Map<String, Object> out = new LinkedHashMap<>();
        out.put("asset_id", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(deliveryPath.getBytes(StandardCharsets.UTF_8))));
        out.put("public_id", publicId);
        out.put("version", version);
        out.put("version_id", randomHex(32));
        // Cloudinary signs public_id and version with the account's API secret. This value is a
        // SHA-1 over the two without any secret, so a client checking it will not get a match.
        out.put("signature", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest((publicId + version).getBytes(StandardCharsets.UTF_8))));
        if (format != null) {
            out.put("format", format);
        }
        out.put("resource_type", resourceType);
        out.put("created_at", Instant.ofEpochSecond(version).truncatedTo(ChronoUnit.SECONDS).toString());
        out.put("tags", new ArrayList<Object>());
        out.put("bytes", file.length);
        out.put("type", "upload");
        out.put("etag", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(file)));
        out.put("placeholder", false);
        out.put("url", url);
        // secure_url is the same plain-HTTP address as url, unlike Cloudinary's HTTPS secure_url.
        out.put("secure_url", url);
        out.put("original_filename", filename == null ? "file" : filename.replaceAll("\\.[^.]*$", ""));
        out.put("api_key", params.get("api_key"));
        send(ex, 200, "application/json", json(out).getBytes(StandardCharsets.UTF_8));
    }

    // {format, content type} of the image kinds Cloudinary takes as "image", or null.
    static String[] sniff(byte[] b) {
        if (starts(b, 0x89, 'P', 'N', 'G')) {
            return new String[] { "png", "image/png" };
        }
        if (starts(b, 0xFF, 0xD8, 0xFF)) {
            return new String[] { "jpg", "image/jpeg" };
        }
        if (starts(b, 'G', 'I', 'F', '8')) {
            return new String[] { "gif", "image/gif" };
        }
        if (starts(b, 'R', 'I', 'F', 'F') && b.length > 12 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return new String[] { "webp", "image/webp" };
        }
        if (starts(b, 'B', 'M')) {
            return new String[] { "bmp", "image/bmp" };
        }
        if (starts(b, '%', 'P', 'D', 'F')) {
            return new String[] { "pdf", "application/pdf" };
        }
        return null;
    }

    static boolean starts(byte[] b, int... prefix) {
        if (b.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((b[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    // Parts of a multipart/form-data body as {name, filename, bytes}.
    static List<Object[]> multipart(byte[] body, String boundary) {
        List<Object[]> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) {
                break;
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - headersEnd - 4);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\\r\\n]*[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            parts.add(new Object[] { name.find() ? name.group(1) : "", file.find() ? file.group(1) : null, content.toByteArray() });
            pos = next + 2;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String randomString(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String randomHex(int n) {
        byte[] b = new byte[n / 2];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static void error(HttpExchange ex, int code, String message) throws IOException {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("message", message);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("error", err);
        send(ex, code, "application/json", json(out).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String json(Object o) {
        return StubSupport.json(o);
    }
}
