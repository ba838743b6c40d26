// Stand-in for Clever (clever.com OAuth and the api.clever.com v3.0 roster API), written for this
// project's tests and local runs.
// Run: bash stubs/start.sh (starts CleverStub with the others)   (listens on 127.0.0.1:18108; point the server at it with
// app.clever.oauth-url=http://127.0.0.1:18108/ and app.clever.api-url=http://127.0.0.1:18108/v3.0/).
// For tests:
//   POST /_stub/load  JSON {"client_id": "..", "client_secret": "..",   (both optional; when given,
//       the OAuth calls must carry them as Basic auth)
//       "districts": [{"id","name"}], "schools": [{"id","district","name","location":{"address","city","state","zip"}}],
//       "users": [{"id","district","email","name":{"first","last"},"roles":{"teacher":{"school","schools":[..]}
//                  | "student":{"school"} | "staff":{"schools":[..]} | "contact":{} | "district_admin":{}}}],
//       "sections": [{"id","district","school","name","subject","teacher","teachers":[..],"students":[..]}]}
//       replaces all it holds (objects are kept and answered as given; a missing "district" is taken
//       from the school) and issues one token per district; answers {"tokens": {districtId: token}}.
//   POST /_stub/code?user=<id>[&redirect_uri=..]  answers {"code": ".."}, a one-time code for that user.
//   GET /_stub/sent (every request received, oldest first); POST /_stub/reset (forget everything).
// Clever calls answered (errors as {"error": ".."} with 400/401/404):
//   GET  /oauth/tokens   (Basic) {"data":[{"id","owner":{"type":"district","id"},"access_token"}]}
//   POST /oauth/tokens   (Basic, JSON {code, grant_type:"authorization_code", redirect_uri})
//                        {"access_token","token_type":"bearer"}: a token acting as the code's user
//   With "Authorization: Bearer <token>", scoped to the token's district:
//   GET /v3.0/me, /v3.0/districts/{id}, /v3.0/schools, /v3.0/schools/{id},
//       /v3.0/schools/{id}/users?role=&primary=, /v3.0/schools/{id}/sections, /v3.0/users?role=,
//       /v3.0/users/{id}, /v3.0/users/{id}/sections, /v3.0/users/{id}/myteachers
//   Single objects come as {"data": obj, "links": [..]}, lists as {"data": [{"data": obj, "uri": ..}],
//   "links": [..]} paged by limit (default 100), starting_after and ending_before.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CleverStub {

    static final int PORT = 18108;
    static final String[] ROLES = {"teacher", "student", "staff", "contact", "district_admin"};

    static final Map<String, Map<String, Object>> districts = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> schools = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
    static final Map<String, String> districtTokens = new LinkedHashMap<>(); // district id -> token
    static final Map<String, String[]> codes = new LinkedHashMap<>();        // code -> {user id, redirect_uri}
    static final Map<String, String> userTokens = new LinkedHashMap<>();     // token -> user id
    static final List<Map<String, Object>> sent = new ArrayList<>();
    static String clientId;
    static String clientSecret;
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", CleverStub::handle);
        server.start();
        System.out.println("CleverStub listening on http://127.0.0.1:" + PORT);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!path.startsWith("/_stub/")) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("method", method);
                record.put("path", path);
                record.put("query", query);
                record.put("authorization", auth);
                record.put("body", body);
                sent.add(record);
            }
            route(ex, method, path, query, body, auth);
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 400, "bad request: " + e.getMessage());
        }
    }

    static void route(HttpExchange ex, String method, String path, Map<String, String> query, String body, String auth) throws IOException {
        if (method.equals("GET") && path.equals("/_stub/sent")) {
            send(ex, 200, json(sent));
        } else if (method.equals("POST") && path.equals("/_stub/reset")) {
            load(new LinkedHashMap<>());
            sent.clear();
            send(ex, 200, "{}");
        } else if (method.equals("POST") && path.equals("/_stub/load")) {
            load(asMap(new Json(body).value()));
            send(ex, 200, json(Map.of("tokens", districtTokens)));
        } else if (method.equals("POST") && path.equals("/_stub/code")) {
            if (!users.containsKey(query.get("user"))) {
                error(ex, 404, "no such user");
                return;
            }
            String code = randomString(20);
            codes.put(code, new String[]{query.get("user"), query.get("redirect_uri")});
            send(ex, 200, json(Map.of("code", code)));
        } else if (path.equals("/oauth/tokens")) {
            oauth(ex, method, body, auth);
        } else if (method.equals("GET") && path.startsWith("/v3.0/")) {
            api(ex, path.substring("/v3.0/".length()), query, auth);
        } else {
            error(ex, 404, "not found");
        }
    }

    static void load(Map<String, Object> doc) {
        for (Map<String, Map<String, Object>> m : List.of(districts, schools, users, sections)) {
            m.clear();
        }
        districtTokens.clear();
        codes.clear();
        userTokens.clear();
        clientId = (String) doc.get("client_id");
        clientSecret = (String) doc.get("client_secret");
        for (Object o : asList(doc.get("districts"))) {
            districts.put(str(asMap(o).get("id")), asMap(o));
        }
        for (Object o : asList(doc.get("schools"))) {
            schools.put(str(asMap(o).get("id")), asMap(o));
        }
        for (Object o : asList(doc.get("users"))) {
            Map<String, Object> user = asMap(o);
            users.put(str(user.get("id")), user);
            if (user.get("district") == null) {
                for (String school : schoolsOf(user, null, false)) {
                    user.putIfAbsent("district", districtOfSchool(school));
                }
            }
        }
        for (Object o : asList(doc.get("sections"))) {
            Map<String, Object> section = asMap(o);
            sections.put(str(section.get("id")), section);
            section.putIfAbsent("district", districtOfSchool(str(section.get("school"))));
        }
        for (String district : districts.keySet()) {
            districtTokens.put(district, "district-" + randomString(24));
        }
    }

    // ---- OAuth host ----

    static void oauth(HttpExchange ex, String method, String body, String auth) throws IOException {
        // When no client_id was loaded, any Authorization header, or none, passes here, whereas
        // Clever always requires the app's client credentials on its token endpoint.
        if (clientId != null && !("Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret)
                .getBytes(StandardCharsets.UTF_8))).equals(auth)) {
            error(ex, 401, "invalid_client");
            return;
        }
        // The listing ignores query parameters such as owner_type and always returns every loaded
        // district's token, whereas Clever filters this list by owner_type.
        if (method.equals("GET")) {
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, String> e : districtTokens.entrySet()) {
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("id", "tok-" + e.getKey());
                token.put("owner", Map.of("type", "district", "id", e.getKey()));
                token.put("access_token", e.getValue());
                data.add(token);
            }
            send(ex, 200, json(Map.of("data", data)));
            return;
        }
        Map<String, Object> request = asMap(new Json(body).value());
        if (!"authorization_code".equals(request.get("grant_type"))) {
            error(ex, 400, "unsupported_grant_type");
            return;
        }
        String[] code = codes.remove(str(request.get("code")));
        if (code == null || (code[1] != null && !code[1].equals(request.get("redirect_uri")))) {
            error(ex, 400, "invalid_grant");
            return;
        }
        String token = "user-" + randomString(24);
        userTokens.put(token, code[0]);
        send(ex, 200, json(Map.of("access_token", token, "token_type", "bearer")));
    }

    // ---- v3.0 roster API ----

    static void api(HttpExchange ex, String path, Map<String, String> query, String auth) throws IOException {
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String userId = userTokens.get(token);
        String district = userId != null ? str(users.get(userId).get("district")) : districtOf(token);
        if (district == null) {
            error(ex, 401, "invalid token");
            return;
        }
        String[] p = path.split("/");
        String base = "/v3.0/" + path;
        if (path.equals("me")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", userId != null ? userId : district);
            data.put("district", district);
            data.put("type", userId != null ? "user" : "district");
            data.put("authorized_by", "district");
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("type", data.get("type"));
            me.put("data", data);
            me.put("links", List.of(link("self", base),
                    link("canonical", userId != null ? "/v3.0/users/" + userId : "/v3.0/districts/" + district)));
            send(ex, 200, json(me));
        } else if (p.length == 2 && p[0].equals("districts")) {
            one(ex, p[1].equals(district) ? districts.get(p[1]) : null, base);
        } else if (p[0].equals("schools") || p[0].equals("users")) {
            Map<String, Map<String, Object>> all = p[0].equals("schools") ? schools : users;
            Map<String, Object> object = p.length > 1 ? inDistrict(all.get(p[1]), district) : null;
            if (p.length == 1) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> o : all.values()) {
                    if (inDistrict(o, district) != null && (p[0].equals("schools") || hasRole(o, query.get("role")))) {
                        items.add(o);
                    }
                }
                list(ex, items, "/v3.0/" + p[0], query, base);
            } else if (object == null) {
                error(ex, 404, "Resource not found");
            } else if (p.length == 2) {
                one(ex, object, base);
            } else if (p.length == 3 && p[0].equals("schools") && p[2].equals("users")) {
                boolean primary = "true".equals(query.get("primary"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> user : users.values()) {
                    String role = query.get("role");
                    if (inDistrict(user, district) != null && hasRole(user, role) && schoolsOf(user, role, primary).contains(p[1])) {
                        items.add(user);
                    }
                }
                list(ex, items, "/v3.0/users", query, base);
            } else if (p.length == 3 && p[2].equals("sections")) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> section : sections.values()) {
                    if (inDistrict(section, district) != null && (p[0].equals("schools")
                            ? p[1].equals(section.get("school")) : teachersOf(section).contains(p[1]) || asList(section.get("students")).contains(p[1]))) {
                        items.add(section);
                    }
                }
                list(ex, items, "/v3.0/sections", query, base);
            } else if (p.length == 3 && p[0].equals("users") && p[2].equals("myteachers")) {
                Set<String> teacherIds = new LinkedHashSet<>();
                for (Map<String, Object> section : sections.values()) {
                    if (inDistrict(section, district) != null && asList(section.get("students")).contains(p[1])) {
                        teacherIds.addAll(teachersOf(section));
                    }
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (String id : teacherIds) {
                    if (inDistrict(users.get(id), district) != null) {
                        items.add(users.get(id));
                    }
                }
                list(ex, items, "/v3.0/users", query, base);
            } else {
                error(ex, 404, "not found");
            }
        } else {
            error(ex, 404, "not found");
        }
    }

    static String districtOf(String token) {
        for (Map.Entry<String, String> e : districtTokens.entrySet()) {
            if (e.getValue().equals(token)) {
                return e.getKey();
            }
        }
        return null;
    }

    static Map<String, Object> inDistrict(Map<String, Object> object, String district) {
        return object != null && district.equals(object.get("district")) ? object : null;
    }

    static String districtOfSchool(String school) {
        return schools.containsKey(school) ? str(schools.get(school).get("district")) : null;
    }

    static boolean hasRole(Map<String, Object> user, String role) {
        Map<String, Object> roles = asMap(user.get("roles"));
        return role == null || role.isEmpty() ? !roles.isEmpty() : roles.containsKey(role);
    }

    /** The schools of the user's role (all roles when null): "school" first, then "schools"; primary keeps only the first. */
    static List<String> schoolsOf(Map<String, Object> user, String role, boolean primary) {
        Map<String, Object> roles = asMap(user.get("roles"));
        List<String> out = new ArrayList<>();
        for (String r : ROLES) {
            if ((role == null || role.isEmpty() || role.equals(r)) && roles.get(r) != null) {
                Map<String, Object> roleData = asMap(roles.get(r));
                List<String> own = new ArrayList<>();
                if (roleData.get("school") != null) {
                    own.add(str(roleData.get("school")));
                }
                for (Object s : asList(roleData.get("schools"))) {
                    if (!own.contains(str(s))) {
                        own.add(str(s));
                    }
                }
                out.addAll(primary && !own.isEmpty() ? own.subList(0, 1) : own);
            }
        }
        return out;
    }

    static List<String> teachersOf(Map<String, Object> section) {
        List<String> out = new ArrayList<>();
        if (section.get("teacher") != null) {
            out.add(str(section.get("teacher")));
        }
        for (Object t : asList(section.get("teachers"))) {
            if (!out.contains(str(t))) {
                out.add(str(t));
            }
        }
        return out;
    }

    static void one(HttpExchange ex, Map<String, Object> object, String self) throws IOException {
        if (object == null) {
            error(ex, 404, "Resource not found");
            return;
        }
        send(ex, 200, json(Map.of("data", object, "links", List.of(link("self", self)))));
    }

    /** A page of items: limit (default 100), after the starting_after id or before the ending_before id. */
    static void list(HttpExchange ex, List<Map<String, Object>> items, String itemBase, Map<String, String> query, String self) throws IOException {
        int limit = query.get("limit") == null ? 100 : Integer.parseInt(query.get("limit"));
        int from = 0;
        int to = items.size();
        if (query.get("starting_after") != null) {
            from = indexOf(items, query.get("starting_after")) + 1;
            to = Math.min(items.size(), from + limit);
        } else if (query.get("ending_before") != null) {
            to = Math.max(0, indexOf(items, query.get("ending_before")));
            from = Math.max(0, to - limit);
        } else {
            to = Math.min(items.size(), limit);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> item : items.subList(from, Math.max(from, to))) {
            data.add(Map.of("data", item, "uri", itemBase + "/" + item.get("id")));
        }
        List<Object> links = new ArrayList<>();
        links.add(link("self", self));
        // Only a "next" link is ever added, even after an ending_before request, whereas Clever's
        // paged answers also carry a "prev" link.
        if (to < items.size() && to > 0) {
            links.add(link("next", self + "?limit=" + limit + "&starting_after=" + items.get(to - 1).get("id")));
        }
        send(ex, 200, json(Map.of("data", data, "links", links)));
    }

    static int indexOf(List<Map<String, Object>> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).get("id"))) {
                return i;
            }
        }
        return -1;
    }

    static Map<String, Object> link(String rel, String uri) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("rel", rel);
        link.put("uri", uri);
        return link;
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            out.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static String randomString(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static void error(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, json(Map.of("error", message)));
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A small JSON reader: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s == null ? "" : s;
        }

        Object value() {
            skip();
            if (i >= s.length()) {
                return null;
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    map.put(key, value());
                    skip();
                    if (s.charAt(i++) == '}') {
                        return map;
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    skip();
                    if (s.charAt(i++) == ']') {
                        return list;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return true;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return false;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("unexpected '" + c + "' at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }

        String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            i++;
            return sb.toString();
        }

        void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }

    static String json(Object o) {
        return StubSupport.json(o);
    }
}
