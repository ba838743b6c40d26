/*
 * Builds the accounts and organisations that tests run against, driving the running server over
 * HTTP through ServerTest's helpers. Only the admin is inserted by SQL. The free-trial fixtures
 * join a trial body with account sections, post it with the admin token, and let loginAs read the
 * generated e-mail and password back from the reply and log in. licensed instead goes through
 * invoice creation, a call to the payment stub and mark-as-paid, then signs up with the key read
 * from the invoice table. mailText and text read GreenMail's inbox over IMAP.
 */
package com.fenvidor.focus.server.support;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import java.util.Properties;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.Store;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Makes the admin (the one row no endpoint creates) and, through the admin's free-trial endpoints,
 * schools, districts and corporates with their logins. Licence and trial checks stay in force: the
 * organisations made here are on a running free trial.
 */
public final class OrganizationFixtures {

    /** A login made by a fixture: its e-mail, password, Authorization token, and the new row's id. */
    public record Login(String email, String password, String token, long id, JsonNode created) {
    }

    private OrganizationFixtures() {
    }

    /** Inserts an account + admin row (bcrypt password) and logs in; returns the token. */
    public static String adminToken(JdbcTemplate jdbc) {
        // A fresh address per call, so the account insert never meets an existing username.
        String email = ServerTest.unique("admin") + "@example.test";
        // The same plain text is encoded here and sent to login below, so the two must stay equal.
        jdbc.update("INSERT INTO account (username, password, created_at) VALUES (?, ?, NOW())",
                email, new BCryptPasswordEncoder().encode("Admin#123"));
        // The admin row carries the same username as the account, and it is inserted after it.
        jdbc.update("INSERT INTO admin (username) VALUES (?)", email);
        return login(email, "Admin#123");
    }

    /**
     * Throws IllegalStateException with the status and body on any reply other than 200, so
     * callers see the cause instead of a missing header. The token is the Authorization response
     * header as sent back, ready to pass to post.
     */
    public static String login(String username, String password) {
        HttpResponse<String> response = ServerTest.post("/login", Map.of("username", username, "password", password), null);
        if (response.statusCode() != 200) {
            throw new IllegalStateException("login " + username + ": " + response.statusCode() + " " + response.body());
        }
        return response.headers().firstValue("Authorization").orElseThrow();
    }

    /** The body of a free-trial request running from yesterday for {@code daysLeft} days. */
    public static Map<String, Object> trial(String type, int daysLeft) {
        // One instant is read and every date is derived from it. With daysLeft 30 the trial runs
        // from now minus 1 day to now plus 30 days, and both checkpoints and the decision date
        // fall on now.
        ZonedDateTime now = ZonedDateTime.now();
        // The map is mutable, unlike Map.of, so callers can put the organisation, instructor or
        // student sections in afterwards. LinkedHashMap keeps them in insertion order in the JSON.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name_of_organization", ServerTest.unique("Org "));
        body.put("organization_type", type);
        body.put("focus_on", "BOTH");
        // Dates are sent as ZonedDateTime.toString text, which is ISO-8601 with the offset,
        // followed by the zone id in brackets.
        body.put("trial_start_date", now.minusDays(1).toString());
        body.put("trial_end_date", now.plusDays(daysLeft).toString());
        body.put("checkpoint_1", now.toString());
        body.put("checkpoint_2", now.toString());
        body.put("descision_point_date", now.toString());
        body.put("trial_evaluation_priorities", "engagement");
        return body;
    }

    /**
     * Each call returns a new mutable map with its own unique e-mail and name. A caller can
     * therefore add or remove keys without touching other accounts; schoolWithStudent, for
     * example, drops email.
     */
    public static Map<String, Object> account(String prefix) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("email", ServerTest.unique(prefix) + "@example.test");
        account.put("first_name", "First");
        account.put("last_name", "Last");
        account.put("name", ServerTest.unique("Name "));
        account.put("address", "1 Main St");
        account.put("city", "Springfield");
        account.put("state", "IL");
        account.put("role_in_organization", "Principal");
        return account;
    }

    /** A school on a free trial, logged in. */
    public static Login school(String adminToken) {
        // The school's account goes under the organization key, the same key loginAs reads the
        // generated credentials from.
        Map<String, Object> body = trial("ORGANIZATION", 30);
        body.put("organization", account("school"));
        JsonNode created = create("/api/free-trial/create/free-trial", body, adminToken);
        return loginAs(created, "organization");
    }

    /** A school on a free trial with a trial instructor and one student of that instructor; the school logged in. */
    public static Login schoolWithStudent(String adminToken) {
        Map<String, Object> body = trial("ORGANIZATION", 30);
        body.put("organization", account("school"));
        body.put("instructor", account("teacher"));
        Map<String, Object> student = account("student");
        // The student section reuses the account fields, but it has no email and gets a class_name
        // instead.
        student.remove("email");
        student.put("class_name", "Class A");
        body.put("student", student);
        JsonNode created = create("/api/free-trial/create/free-trial", body, adminToken);
        return loginAs(created, "organization");
    }

    /**
     * An organisation signed up with a licence key: the admin makes an invoice for a new organisation
     * (Stripe stand-in), marks it paid, and the organisation signs up with the invoice's key.
     * {@code type} is ORGANIZATION (school) or CORPORATE.
     */
    public static Login licensed(JdbcTemplate jdbc, String adminToken, String type) {
        // The same name and e-mail go into the invoice and into the sign-up below, so the
        // organisation signs up under the invoice it paid for.
        String name = ServerTest.unique("Licensed ");
        String email = ServerTest.unique("licensed") + "@example.test";
        JsonNode invoice = create("/api/invoice/create-invoice-for-new-organization", Map.of("number_of_youth", 50, "amount", 100,
                "name_of_organization", name, "organization_type", type, "email_to_send_invoice", email), adminToken);
        // the customer pays on Stripe (the stand-in's test call), then the admin marks it paid
        ServerTest.post("http://127.0.0.1:18103/_stub/invoices/" + invoice.path("stripe_invoice_id").asText() + "/pay", null, null);
        // create throws unless mark-as-paid answers 200, so an invoice that cannot be marked paid
        // stops the fixture here.
        JsonNode paid = create("/api/invoice/mark-as-paid", Map.of("invoice_id", invoice.path("invoice_id").asLong()), adminToken);
        // the key is kept out of the invoice's JSON (it is only mailed), so it is read where it is stored
        String key = jdbc.queryForObject("SELECT license_key FROM invoice WHERE invoice_id = ?", String.class,
                paid.path("invoice_id").asLong());
        // Any type other than ORGANIZATION takes the corporate branch. The name key, sign-up path,
        // field name and id key all switch together.
        boolean school = type.equals("ORGANIZATION");
        Map<String, Object> organization = school
                ? Map.of("school_name", name, "address", "1 Main St", "license_key", key, "focus_on", "BOTH")
                : Map.of("corporate_name", name, "address", "1 Main St", "license_key", key, "focus_on", "BOTH");
        // Posted without a token, because the organisation signs itself up.
        JsonNode signedUp = create(school ? "/api/auth/sign-up/school" : "/api/auth/sign-up/corporate",
                Map.of("username", email, "password", "Secret#123", school ? "school" : "corporate", organization), null);
        // The id comes from school_id or corporate_id of the sign-up reply, not from
        // free_trial.organization_id as it does in loginAs.
        return new Login(email, "Secret#123", login(email, "Secret#123"),
                signedUp.path(school ? "school_id" : "corporate_id").asLong(), signedUp);
    }

    /** A district on a free trial with one school under it; both logged in (school under "organization"). */
    public static Login district(String adminToken) {
        // The body has both a large_organization and an organization section, so one call makes
        // the district and a school. The returned Login is the district's, and the school's
        // credentials stay in created under organization.
        Map<String, Object> body = trial("LARGE_ORGANIZATION", 30);
        body.put("large_organization", account("district"));
        body.put("organization", account("dschool"));
        JsonNode created = create("/api/free-trial/create/free-trial", body, adminToken);
        return loginAs(created, "large_organization");
    }

    /** A corporate on a free trial, logged in. */
    public static Login corporate(String adminToken) {
        Map<String, Object> body = trial("CORPORATE", 30);
        body.put("corporate", account("corp"));
        // Corporates use their own endpoint ending in /corporate, and their account goes under the
        // corporate key.
        JsonNode created = create("/api/free-trial/create/free-trial/corporate", body, adminToken);
        return loginAs(created, "corporate");
    }

    /**
     * Posts with the given token (null sends none) and parses the reply as JSON. Any status other
     * than 200 throws with the URL, status and body, so a fixture never continues after an error
     * reply.
     */
    public static JsonNode create(String url, Object body, String adminToken) {
        HttpResponse<String> response = ServerTest.post(url, body, adminToken);
        if (response.statusCode() != 200) {
            throw new IllegalStateException(url + ": " + response.statusCode() + " " + response.body());
        }
        return ServerTest.json(response);
    }

    /**
     * Every mail GreenMail holds for the address, subject + all text parts, waiting up to 40 s for
     * at least one (the server sends HTML mails asynchronously, as multipart messages).
     */
    public static String mailText(String address) {
        try {
            // 160 rounds with 250 ms sleeps make the 40 seconds, plus the time each IMAP
            // connection takes.
            for (int i = 0; i < 160; i++) {
                Store store = Session.getInstance(new Properties()).getStore("imap");
                store.connect("127.0.0.1", 3143, address, "any");
                // try (store) closes the connection at the end of every round, including on the
                // early return.
                try (store) {
                    Folder inbox = store.getFolder("INBOX");
                    inbox.open(Folder.READ_ONLY);
                    StringBuilder text = new StringBuilder();
                    for (Message message : inbox.getMessages()) {
                        text.append(message.getSubject()).append('\n').append(text(message)).append('\n');
                    }
                    // Returns as soon as the inbox holds anything, so mails that arrive after that
                    // read are left out. An inbox still empty after all rounds gives an empty
                    // string, not an error.
                    if (!text.isEmpty()) {
                        return text.toString();
                    }
                }
                Thread.sleep(250);
            }
            return "";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks multiparts depth first and joins every String content in order, with no separator
     * between parts. A part whose content is not a String adds nothing.
     */
    private static String text(Part part) throws Exception {
        Object content = part.getContent();
        if (content instanceof Multipart multipart) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < multipart.getCount(); i++) {
                text.append(text(multipart.getBodyPart(i)));
            }
            return text.toString();
        }
        return content instanceof String s ? s : "";
    }

    public static Login loginAs(JsonNode created, String key) {
        // path gives a missing node rather than null, so a reply without the key yields empty
        // credentials. That shows up as a rejected login, not as a NullPointerException.
        String email = created.path(key).path("email").asText();
        String password = created.path(key).path("password").asText();
        // The id is always free_trial.organization_id, whichever key was logged in.
        return new Login(email, password, login(email, password),
                created.path("free_trial").path("organization_id").asLong(), created);
    }
}
