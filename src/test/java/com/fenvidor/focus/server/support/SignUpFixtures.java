/*
 * Prepares the paid-licence sign-up path. An admin made by SQL creates an invoice, the test pays
 * it at the payment stub and marks it paid, and the licence key is then taken from the mail the
 * server sends to the billing address. school signs up with that key, instructor signs up under
 * the school, and teacher chains school, instructor and login into one Teacher. Every signed-up
 * account uses PASSWORD.
 */
package com.fenvidor.focus.server.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;

/**
 * Sign-up set-ups shared by the tests of section A: an admin (the only rows made by SQL, as no endpoint
 * creates admins), licence keys of invoices paid at the Stripe stand-in, and the sign-ups through /api/auth.
 */
public final class SignUpFixtures {

    /**
     * The admin and every sign-up here share this password, so login(username, PASSWORD) works for
     * any account these fixtures make.
     */
    public static final String PASSWORD = "secret123";

    private SignUpFixtures() {
    }

    /** Token of a fresh admin: account + admin row by SQL, then a real POST /login. */
    public static String adminToken(JdbcTemplate jdbc) {
        String username = ServerTest.unique("admin") + "@focus.test";
        jdbc.update("INSERT INTO account (username, password, created_at) VALUES (?, ?, NOW())",
                username, new BCryptPasswordEncoder().encode(PASSWORD));
        jdbc.update("INSERT INTO admin (username) VALUES (?)", username);
        return login(username, PASSWORD);
    }

    public static String login(String username, String password) {
        HttpResponse<String> r = ServerTest.post("/login", Map.of("username", username, "password", password), null);
        // Asserts 200 with the body as the message, so a rejected login fails the test with the
        // server's reason.
        assertEquals(200, r.statusCode(), r.body());
        return r.headers().firstValue("Authorization").orElseThrow();
    }

    /** An invoice the admin creates, paid at the stand-in by the test's own call, then marked paid. */
    public static JsonNode paidInvoice(String adminToken, String organizationType, long numberOfYouth, String billing) {
        JsonNode invoice = ServerTest.json(ServerTest.post("/api/invoice/create-invoice-for-new-organization", Map.of(
                "number_of_youth", numberOfYouth, "amount", 100, "organization_type", organizationType,
                "name_of_organization", ServerTest.unique("Org "), "email_to_send_invoice", billing), adminToken));
        // An absolute URL, so send bypasses BASE and reaches the payment stub on port 18103; no
        // token is sent.
        HttpResponse<String> paid = ServerTest.post("http://127.0.0.1:18103/_stub/invoices/"
                + invoice.get("stripe_invoice_id").asText() + "/pay", null, null);
        assertEquals(200, paid.statusCode(), paid.body());
        HttpResponse<String> marked = ServerTest.post("/api/invoice/mark-as-paid",
                Map.of("invoice_id", invoice.get("invoice_id").asLong()), adminToken);
        assertEquals(200, marked.statusCode(), marked.body());
        // Returns the mark-as-paid reply, not the invoice as first created.
        return ServerTest.json(marked);
    }

    /** The licence key as the organisation gets it: from the mail sent once the invoice is paid. */
    public static String licenceKey(String adminToken, String organizationType, long numberOfYouth) {
        // A fresh billing address per call, so the only key mail in that inbox is this invoice's.
        String billing = email("billing");
        rawMailsTo(billing); // makes the mailbox before the server's mails race to create it
        paidInvoice(adminToken, organizationType, numberOfYouth, billing);
        return keyMailedTo(billing);
    }

    public static String keyMailedTo(String address) {
        // awaitMail gives the first raw mail containing "license key". KEY then takes the first
        // run of 16 capital letters or digits between strong tags.
        Matcher m = KEY.matcher(awaitMail(address, "license key"));
        if (!m.find()) {
            throw new AssertionError("no licence key mailed to " + address);
        }
        return m.group(1);
    }

    /** The first raw mail to the address that contains the text, waiting a little for mails sent in the background. */
    public static String awaitMail(String address, String text) {
        // 160 rounds of 250 ms make about forty seconds. Every round rereads the whole inbox, so a
        // matching mail is found wherever it sits.
        for (int i = 0; i < 160; i++) {
            for (String mail : rawMailsTo(address)) {
                if (mail.contains(text)) {
                    return mail;
                }
            }
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no mail to " + address + " containing " + text);
    }

    /** Whole raw messages (the licence mail is multipart, which mailsTo does not open). */
    public static List<String> rawMailsTo(String address) {
        try {
            Store store = Session.getInstance(new Properties()).getStore("imap");
            store.connect("127.0.0.1", 3143, address, "any");
            try (store) {
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                List<String> mails = new ArrayList<>();
                for (Message message : inbox.getMessages()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // writeTo gives the full MIME source, with its headers and every part, so text
                    // inside a multipart mail can be searched without opening its parts.
                    message.writeTo(out);
                    mails.add(out.toString(StandardCharsets.UTF_8));
                }
                return mails;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Group 1 is the 16-character key alone, without the tags.
     */
    private static final Pattern KEY = Pattern.compile("<strong>([A-Z0-9]{16})</strong>");

    /**
     * kind picks the endpoint suffix, and field names the key the organisation map goes under. The
     * reply is returned unchecked, so tests can assert on rejections.
     */
    public static HttpResponse<String> signUp(String kind, String username, String field, Object organization) {
        return ServerTest.post("/api/auth/sign-up/" + kind,
                Map.of("username", username, "password", PASSWORD, field, organization), null);
    }

    /** A school signed up with a paid licence key for the given number of youths. */
    public static JsonNode school(String adminToken, long numberOfYouth) {
        String key = licenceKey(adminToken, "ORGANIZATION", numberOfYouth);
        HttpResponse<String> r = signUp("school", email("school"), "school",
                Map.of("school_name", ServerTest.unique("School "), "address", "1 Main St", "license_key", key,
                        "focus_on", "BOTH"));
        assertEquals(200, r.statusCode(), r.body());
        return ServerTest.json(r);
    }

    public static JsonNode instructor(long schoolId, String username) {
        // Only username and school vary; the standard_ids 1 and 4 and the names are fixed.
        HttpResponse<String> r = ServerTest.post("/api/auth/sign-up/instructor", Map.of("username", username,
                "password", PASSWORD, "standard_ids", List.of(1, 4),
                "instructor", Map.of("first_name", "Ina", "last_name", "Teach", "school_id", schoolId)), null);
        assertEquals(200, r.statusCode(), r.body());
        return ServerTest.json(r);
    }

    public static HttpResponse<String> student(long instructorId, String username2) {
        return ServerTest.post("/api/auth/sign-up/student", Map.of("username", username2 + "@focus.test",
                "username2", username2, "password", PASSWORD,
                "student", Map.of("first_name", "Stu", "last_name", ServerTest.unique("Dent"),
                        "instructor_id", instructorId, "standard_id", 1, "avatar_id", 1)), null);
    }

    /** A school of a paid licence for the given youths, with one signed-up, logged-in instructor. */
    public record Teacher(long schoolId, String schoolCode, long instructorId, String username, String token) {
    }

    public static Teacher teacher(String adminToken, long numberOfYouth) {
        JsonNode school = school(adminToken, numberOfYouth);
        String username = email("teacher");
        // The instructor joins by the school_id from the school's sign-up reply, and the
        // registration_code from that same reply becomes schoolCode.
        JsonNode instructor = instructor(school.get("school_id").asLong(), username);
        return new Teacher(school.get("school_id").asLong(), school.get("registration_code").asText(),
                instructor.get("instructor_id").asLong(), username, login(username, PASSWORD));
    }

    public static String email(String prefix) {
        return ServerTest.unique(prefix) + "@focus.test";
    }
}
