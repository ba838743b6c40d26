/*
 * Starts the whole application on a fixed port against a MariaDB database, and gives subclasses
 * helpers for HTTP, JSON, polling and mail. The static block runs stubs/start.sh and waits for
 * every stub port before serverProperties points server.port at PORT and the datasource at the
 * test.db database. Tests call post or get with a path, which send prefixes with BASE, or with an
 * absolute URL to reach a stub directly. within, firstMailTo and mailsTo poll for results the
 * server produces in the background.
 */
package com.fenvidor.focus.server.support;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.InfiniteFocusApplication;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;

/**
 * Base of the tests that run the whole server as its start command does: MariaDB, the stand-ins of stubs/ and
 * GreenMail (started by stubs/start.sh when they don't answer yet). Port and database can be moved with
 * -Dtest.port and -Dtest.db so that two runs on one machine don't meet.
 */
@SpringBootTest(classes = InfiniteFocusApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public abstract class ServerTest {

    /**
     * Integer.getInteger reads the system property test.port and falls back to 18080 when it is
     * absent or not a number.
     */
    protected static final int PORT = Integer.getInteger("test.port", 18080);
    protected static final String BASE = "http://localhost:" + PORT;
    protected static final ObjectMapper JSON = new ObjectMapper();
    /**
     * One HttpClient is shared by every request of every test.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    static {
        // Runs when the class is initialised, which happens before Spring calls the static
        // serverProperties and starts the server, so the stubs already answer by then.
        startStandIns();
    }

    @Autowired
    protected JdbcTemplate jdbc;

    @DynamicPropertySource
    static void serverProperties(DynamicPropertyRegistry registry) {
        // The server is pinned to PORT so that it matches BASE, because the context is started
        // with DEFINED_PORT.
        registry.add("server.port", () -> PORT);
        // createDatabaseIfNotExist lets a new test.db name work without making the database by
        // hand; the name defaults to focus_test.
        registry.add("spring.datasource.url", () -> "jdbc:mariadb://127.0.0.1:3306/"
                + System.getProperty("test.db", "focus_test") + "?createDatabaseIfNotExist=true");
    }

    private static void startStandIns() {
        try {
            // waitFor blocks until the script exits. Whether the stubs are up is then decided by
            // the port checks below, not by the script's exit code.
            new ProcessBuilder("bash", "stubs/start.sh").inheritIO().start().waitFor();
            // Ports are checked one after another, and each gets its own wait; 3143 is the IMAP
            // port that the mail helpers read.
            for (int port : new int[]{3025, 3143, 18101, 18102, 18103, 18104, 18105, 18106, 18107, 18108}) {
                waitForPort(port);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    private static void waitForPort(int port) throws InterruptedException {
        // 120 attempts 500 ms apart give about a minute per port before it gives up.
        for (int i = 0; i < 120; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(500);
            }
        }
        throw new IllegalStateException("nothing answers on port " + port);
    }

    /** A name no other test run uses, for usernames, e-mail addresses and codes. */
    protected static String unique(String prefix) {
        // Keeps the first 12 of the 32 hex digits of a random UUID with its dashes removed, so
        // unique("admin") is admin followed by 12 hex characters.
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    protected static HttpResponse<String> send(String method, String url, Object body, Map<String, String> headers) {
        try {
            // A url beginning with http is used as it is; anything else is taken as a path on this
            // server and prefixed with BASE.
            String target = url.startsWith("http") ? url : BASE + url;
            // Content-Type is always JSON, even for GET requests and empty bodies.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(target)).header("Content-Type", "application/json");
            // The extra headers are added after it. A null map would throw here, so post and get
            // pass Map.of() when there is no token.
            headers.forEach(request::header);
            // A String body is sent exactly as given, so a test can send raw or malformed JSON.
            // Any other object is serialised by Jackson, and null sends no body.
            String text = body == null ? null : body instanceof String s ? s : JSON.writeValueAsString(body);
            request.method(method, text == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(text));
            // Replies with any status are returned, not thrown; only an I/O failure or an
            // interruption becomes IllegalStateException.
            return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static HttpResponse<String> post(String url, Object body, String token) {
        return send("POST", url, body, token == null ? Map.of() : Map.of("Authorization", token));
    }

    protected static HttpResponse<String> get(String url, String token) {
        return send("GET", url, null, token == null ? Map.of() : Map.of("Authorization", token));
    }

    protected static JsonNode json(HttpResponse<String> response) {
        try {
            // If parsing fails, the exception message carries the status and body, which shows
            // what came back when a reply is not JSON.
            return JSON.readTree(response.body());
        } catch (IOException e) {
            throw new IllegalStateException(response.statusCode() + " " + response.body(), e);
        }
    }

    /** What read gives once done accepts it, or after ten seconds, for work the server does in the background. */
    protected static <T> T within(Supplier<T> read, Predicate<T> done) throws InterruptedException {
        // Reads once, then up to 40 more times at 250 ms intervals until done accepts the value.
        // After that the last value is returned unchecked, so the caller's own assertion reports
        // the failure.
        T value = read.get();
        for (int i = 0; i < 40 && !done.test(value); i++) {
            Thread.sleep(250);
            value = read.get();
        }
        return value;
    }

    /** The first mail GreenMail gets for this address, waited for up to forty seconds. */
    protected static String firstMailTo(String to) throws InterruptedException {
        // 160 rounds of 250 ms make about forty seconds. It then throws AssertionError, so the
        // test fails rather than errors.
        for (int i = 0; i < 160; i++) {
            java.util.List<String> mails = mailsTo(to);
            if (!mails.isEmpty()) {
                return mails.get(0);
            }
            Thread.sleep(250);
        }
        throw new AssertionError("no mail to " + to);
    }

    /** Subjects and bodies of the mails GreenMail holds for this address, read over IMAP. */
    protected static java.util.List<String> mailsTo(String address) {
        Properties properties = new Properties();
        try {
            Store store = Session.getInstance(properties).getStore("imap");
            // Each call opens and closes its own IMAP connection to port 3143 and logs in as the
            // address.
            store.connect("127.0.0.1", 3143, address, "any");
            try (store) {
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                java.util.List<String> mails = new java.util.ArrayList<>();
                for (Message message : inbox.getMessages()) {
                    Object content = message.getContent();
                    // The subject and the text are joined by a newline, and text lays the parts of
                    // a multipart mail end to end.
                    mails.add(message.getSubject() + "\n" + text(content));
                }
                return mails;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // The text of a mail's content; the parts of a multipart mail one after another.
    private static String text(Object content) throws Exception {
        if (content instanceof jakarta.mail.Multipart multipart) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < multipart.getCount(); i++) {
                out.append(text(multipart.getBodyPart(i).getContent()));
            }
            return out.toString();
        }
        // Leaf content that is not a String is rendered with String.valueOf, so it still appears
        // as text instead of being dropped.
        return content instanceof String s ? s : String.valueOf(content);
    }
}
