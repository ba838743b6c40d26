package com.fenvidor.focus.server.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.Store;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// Invoices at the Stripe stand-in (18103): created PENDING, listed, paid (webhook or mark-as-paid), resent,
// voided, PDF link, licence key mail.
class InvoiceTest extends ServerTest {

    /**
     * Base URL of that server: its /v1 paths are read as Stripe, and its /_stub paths pay invoices
     * and list what was sent.
     */
    private static final String STRIPE = "http://127.0.0.1:18103";

    /**
     * Each test gets a fresh admin token from AdminLogin.
     */
    private String admin() {
        return AdminLogin.token(jdbc);
    }

    private JsonNode createNew(String token, String name, String email, String type) {
        mailsTo(email); // makes the mailbox before the server's mails race to create it
        // The decimal amount 125.5 shows up at Stripe as 12550 in the smallest currency unit, as
        // the first test checks.
        HttpResponse<String> r = post("/api/invoice/create-invoice-for-new-organization", Map.of("number_of_youth", 40,
                "amount", 125.5, "name_of_organization", name, "organization_type", type,
                "email_to_send_invoice", email), token);
        assertEquals(200, r.statusCode(), r.body());
        return json(r);
    }

    private static JsonNode stripeInvoice(String id) {
        // Reads the invoice directly at the Stripe side with a bearer key, not through the API
        // under test.
        return json(send("GET", STRIPE + "/v1/invoices/" + id, null, Map.of("Authorization", "Bearer sk_test_local")));
    }

    private static JsonNode payAtStripe(String id) {
        // The /_stub pay path marks the invoice paid and answers with the updated invoice JSON,
        // which paidEvent wraps.
        HttpResponse<String> r = post(STRIPE + "/_stub/invoices/" + id + "/pay", null, null);
        assertEquals(200, r.statusCode(), r.body());
        return json(r);
    }

    /** Subject and text of the one mail sent (asynchronously, as multipart) to this address. */
    private static String mail(String address) throws Exception {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", 3143, address, "any");
        try (store) {
            // 50 rounds of 200 ms, about ten seconds; the folder is opened again each round so
            // that new messages are seen.
            for (int i = 0; i < 50; i++) {
                Folder inbox = store.getFolder("INBOX");
                inbox.open(Folder.READ_ONLY);
                Message[] messages = inbox.getMessages();
                if (messages.length > 0) {
                    // A second mail to the same address fails the test, so every caller uses an
                    // address no other mail goes to.
                    assertEquals(1, messages.length);
                    // The subject, a newline, then all text parts; callers test the subject with
                    // startsWith and the body with contains.
                    return messages[0].getSubject() + "\n" + text(messages[0].getContent());
                }
                // The folder is closed only on empty rounds; once a mail is found the method
                // returns, and try (store) closes the store.
                inbox.close();
                Thread.sleep(200);
            }
        }
        throw new AssertionError("no mail to " + address);
    }

    /**
     * Recurses through nested multiparts and joins the parts in order; any other content goes
     * through String.valueOf.
     */
    private static String text(Object content) throws Exception {
        if (content instanceof Multipart multipart) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < multipart.getCount(); i++) {
                text.append(text(multipart.getBodyPart(i).getContent()));
            }
            return text.toString();
        }
        return String.valueOf(content);
    }

    private String licence(JsonNode invoice) {
        return jdbc.queryForObject("SELECT license_key FROM invoice WHERE invoice_id = ?", String.class,
                invoice.get("invoice_id").asLong());
    }

    private String status(long invoiceId) {
        return jdbc.queryForObject("SELECT invoice_status FROM invoice WHERE invoice_id = ?", String.class, invoiceId);
    }

    /**
     * Builds the Stripe-Signature header: an HMAC-SHA256 over "<seconds>.<payload>" keyed with the
     * secret, hex-encoded and sent as t=<seconds>,v1=<hex>.
     */
    private HttpResponse<String> webhook(String payload, String secret) throws Exception {
        long ts = System.currentTimeMillis() / 1000;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // For example, with ts T the bytes signed are T, a dot, then the exact JSON text that is
        // sent, so any change to the payload, secret or timestamp changes the signature.
        String sig = HexFormat.of().formatHex(mac.doFinal((ts + "." + payload).getBytes(StandardCharsets.UTF_8)));
        return send("POST", "/api/invoice/webhook", payload, Map.of("Stripe-Signature", "t=" + ts + ",v1=" + sig));
    }

    /**
     * Wraps the invoice in an event envelope with a unique id, so every call yields a distinct
     * event with the same type and data.
     */
    private static String paidEvent(JsonNode invoice) throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("id", unique("evt_"));
        event.put("object", "event");
        event.put("api_version", "2025-02-24.acacia");
        event.put("type", "invoice.paid");
        event.put("data", Map.of("object", invoice));
        return JSON.writeValueAsString(event);
    }

    @Test
    void newOrganizationInvoicePaidThroughWebhookMailsLicenceKey() throws Exception {
        String token = admin();
        String name = unique("Org ");
        String email = unique("billing") + "@focus.test";
        JsonNode invoice = createNew(token, name, email, "LARGE_ORGANIZATION");
        String stripeId = invoice.get("stripe_invoice_id").asText();
        String key = licence(invoice); // not in the answer (@JsonIgnore)
        // The stored licence key is 16 characters long.
        assertEquals(16, key.length());
        assertEquals("PENDING", status(invoice.get("invoice_id").asLong()));
        JsonNode atStripe = stripeInvoice(stripeId);
        assertEquals("open", atStripe.get("status").asText());
        // 125.5 × 100 = 12550.
        assertEquals(12550, atStripe.get("amount_due").asLong());
        assertEquals(email, atStripe.get("customer_email").asText());

        // the admin list finds it by name
        HttpResponse<String> list = post("/api/invoice/get/invoices", Map.of("name_of_organization", name, "pageNo", 0,
                "pageSize", 10, "sortBy", "invoice_id", "orderBy", "desc"), token);
        assertEquals(200, list.statusCode(), list.body());
        JsonNode row = json(list).get("content").get(0);
        assertEquals(invoice.get("invoice_id").asLong(), row.get("invoice_id").asLong());
        // The list shows the status as "Pending", while the column holds "PENDING".
        assertEquals("Pending", row.get("status").asText());
        // no sortBy: the list comes unsorted
        assertEquals(1, json(post("/api/invoice/get/invoices", Map.of("name_of_organization", name, "pageNo", 0, "pageSize", 10,
                "orderBy", "desc"), token)).path("totalElements").asInt());

        // The webhook secret comes from the first configuration row, the same value the server
        // checks against.
        String secret = jdbc.queryForObject(
                "SELECT stripe_wh_sec_test FROM configuration ORDER BY configuration_id LIMIT 1", String.class);
        String event = paidEvent(payAtStripe(stripeId));
        // Appending "x" to the secret changes the HMAC, so the server answers 400 and the invoice
        // stays PENDING; only a valid signature moves it.
        assertEquals(400, webhook(event, secret + "x").statusCode());
        assertEquals("PENDING", status(invoice.get("invoice_id").asLong()));

        HttpResponse<String> hook = webhook(event, secret);
        assertEquals(200, hook.statusCode(), hook.body());
        assertEquals("PAID", status(invoice.get("invoice_id").asLong()));
        // The welcome mail is the only mail to this address, and it arrives only after the paid
        // webhook.
        String mail = mail(email);
        assertTrue(mail.startsWith("Welcome to Clymb, " + name + "!"), mail);
        assertTrue(mail.contains(key), mail);
    }

    @Test
    void existingOrganizationInvoicesAndAdminFollowUps() throws Exception {
        String token = admin();
        // a district signs up with the key of a NEW invoice
        JsonNode first = createNew(token, unique("District "), unique("d") + "@focus.test", "LARGE_ORGANIZATION");
        // The district name embeds the invoice id so it is unique per run; the licence key ties
        // the sign-up to the NEW invoice.
        Map<String, Object> district = Map.of("district_name", "D " + first.get("invoice_id").asText(),
                "license_key", licence(first), "city", "Austin", "state", "TX");
        String districtUser = unique("district") + "@focus.test";
        HttpResponse<String> signUp = post("/api/auth/sign-up/district", Map.of("username",
                districtUser, "password", "pw-123456", "district", district), null);
        assertEquals(200, signUp.statusCode(), signUp.body());
        long districtId = json(signUp).get("district_id").asLong();

        String email = unique("renew") + "@focus.test";
        // The same body serves both follow-up invoices and is the base of the invalid copies
        // below.
        Map<String, Object> body = Map.of("number_of_youth", 10, "amount", 50, "organization_id", districtId,
                "organization_type", "LARGE_ORGANIZATION", "email_to_send_invoice", email);
        HttpResponse<String> more = post("/api/invoice/create-invoice-for-increasing-youth-capacity", body, token);
        assertEquals(200, more.statusCode(), more.body());
        assertEquals("INCREASE_NO_OF_YOUTH", json(more).get("invoice_type").asText());
        assertEquals("PENDING", status(json(more).get("invoice_id").asLong()));
        HttpResponse<String> renew = post("/api/invoice/create-invoice-for-subscription-renewal", body, token);
        assertEquals(200, renew.statusCode(), renew.body());
        long renewId = json(renew).get("invoice_id").asLong();
        assertEquals("PENDING", status(renewId));
        assertEquals("open", stripeInvoice(json(renew).get("stripe_invoice_id").asText()).get("status").asText());

        // zero amount and unknown organization are refused before Stripe
        Map<String, Object> zero = new HashMap<>(body);
        zero.put("amount", 0);
        assertEquals(409, post("/api/invoice/create-invoice-for-subscription-renewal", zero, token).statusCode());
        Map<String, Object> missing = new HashMap<>(body);
        // An organization id that none of the test's rows use.
        missing.put("organization_id", 987654321);
        assertEquals(404, post("/api/invoice/create-invoice-for-subscription-renewal", missing, token).statusCode());

        Map<String, Object> id = Map.of("invoice_id", renewId);
        HttpResponse<String> pdf = post("/api/invoice/get/invoice/pdf/link", id, token);
        assertEquals(200, pdf.statusCode(), pdf.body());
        // Handles an answer that is either JSON with invoicePdfLink or the bare link text.
        String link = json(pdf).get("invoicePdfLink") != null ? json(pdf).get("invoicePdfLink").asText() : pdf.body();
        assertTrue(link.contains("/i/" + json(renew).get("stripe_invoice_id").asText() + "/pdf"), pdf.body());

        HttpResponse<String> resend = post("/api/invoice/resend-invoice", id, token);
        assertEquals(200, resend.statusCode(), resend.body());
        // The /_stub/sent log records the send calls made at Stripe; a resend shows up as
        // /v1/invoices/<id>/send.
        assertTrue(get(STRIPE + "/_stub/sent", null).body()
                .contains("/v1/invoices/" + json(renew).get("stripe_invoice_id").asText() + "/send"));

        HttpResponse<String> licence = post("/api/invoice/send-license-key", Map.of("invoice_id", first.get("invoice_id").asLong()), token);
        assertEquals(200, licence.statusCode(), licence.body());
        // The first invoice was never paid, so the licence-key mail is the only mail at its
        // customer address and mail() finds exactly one.
        assertTrue(mail(first.get("stripe_customer_email").asText()).contains(licence(first)));

        // the stand-in takes no payment itself: mark-as-paid is refused until the invoice is paid there
        assertEquals(409, post("/api/invoice/mark-as-paid", id, token).statusCode());
        assertEquals("PENDING", status(renewId));

        // Deleting voids the invoice instead of removing it: the row stays with status VOID, and
        // Stripe shows it as void.
        HttpResponse<String> delete = post("/api/invoice/delete-invoice", Map.of("invoice_id", json(more).get("invoice_id").asLong()), token);
        assertEquals(200, delete.statusCode(), delete.body());
        assertEquals("VOID", status(json(more).get("invoice_id").asLong()));
        assertEquals("void", stripeInvoice(json(more).get("stripe_invoice_id").asText()).get("status").asText());

        // Once the invoice is paid at Stripe, the same mark-as-paid call that got 409 above
        // succeeds.
        payAtStripe(json(renew).get("stripe_invoice_id").asText());
        HttpResponse<String> paid = post("/api/invoice/mark-as-paid", id, token);
        assertEquals(200, paid.statusCode(), paid.body());
        assertEquals("PAID", status(renewId));
        // a paid invoice can't be deleted
        assertEquals(409, post("/api/invoice/delete-invoice", id, token).statusCode());

        // the follow-ups are for admins only: the district itself is refused
        HttpResponse<String> login = post("/login", Map.of("username", districtUser, "password", "pw-123456"), null);
        assertEquals(200, login.statusCode(), login.body());
        String districtToken = login.headers().firstValue("Authorization").orElseThrow();
        // An admin follow-up with the district's token is answered with 401.
        assertEquals(401, post("/api/invoice/resend-invoice", id, districtToken).statusCode());
        assertEquals(401, post("/api/invoice/get/invoices", Map.of("pageNo", 0, "pageSize", 5, "sortBy", "invoice_id",
                "orderBy", "asc"), districtToken).statusCode());
    }
}
