// Stand-in for the Stripe API (api.stripe.com), written for this project's tests and local runs.
// Run: bash stubs/start.sh (starts StripeStub with the others)   (listens on 127.0.0.1:18103; point stripe-java at it with
// app.stripe.api-base=http://127.0.0.1:18103).
// It keeps the customers, invoices and invoice items it is sent and answers the calls
// InvoiceServiceImpl makes, as Stripe-shaped JSON:
//   POST /v1/customers, POST /v1/invoices, POST /v1/invoiceitems, GET /v1/invoices/{id},
//   POST /v1/invoices/{id}/finalize | /send | /void | /pay, DELETE /v1/invoices/{id}.
// It takes no payment: POST /v1/invoices/{id}/pay is always refused (card_error). An open invoice
// turns paid only through the test call POST /_stub/invoices/{id}/pay.
// For tests: GET /_stub/sent (every /v1 request received), GET /_stub/events (the events Stripe
// would have sent, e.g. invoice.paid with data.object = the invoice; the stand-in does not deliver
// or sign them: a test signs one with the webhook secret and posts it), POST /_stub/reset.
// Hosted invoice page and PDF: GET /i/{id} and GET /i/{id}/pdf.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class StripeStub {

    static final int PORT = 18103;
    static final String BASE = "http://127.0.0.1:" + PORT;

    static final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> invoices = new LinkedHashMap<>();
    static final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    static final List<Map<String, Object>> sent = new ArrayList<>();
    static final List<Map<String, Object>> events = new ArrayList<>();

    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StripeStub::handle);
        server.start();
        System.out.println("StripeStub listening on " + BASE);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();

            if (path.equals("/_stub/sent") && method.equals("GET")) {
                send(ex, 200, json(sent));
                return;
            }
            if (path.equals("/_stub/events") && method.equals("GET")) {
                send(ex, 200, json(events));
                return;
            }
            if (path.equals("/_stub/reset") && method.equals("POST")) {
                customers.clear();
                invoices.clear();
                items.clear();
                sent.clear();
                events.clear();
                send(ex, 200, "{}");
                return;
            }
            Matcher m = Pattern.compile("^/_stub/invoices/([^/]+)/pay$").matcher(path);
            if (m.matches() && method.equals("POST")) {
                Map<String, Object> invoice = invoices.get(m.group(1));
                if (invoice == null) {
                    error(ex, 404, "invalid_request_error", "resource_missing", "No such invoice: '" + m.group(1) + "'");
                } else if (!"open".equals(invoice.get("status"))) {
                    error(ex, 400, "invalid_request_error", "invoice_not_open",
                            "Only an open invoice can be paid; this one is " + invoice.get("status") + ".");
                } else {
                    long now = now();
                    invoice.put("status", "paid");
                    invoice.put("paid", true);
                    invoice.put("amount_paid", invoice.get("amount_due"));
                    invoice.put("amount_remaining", 0L);
                    invoice.put("paid_out_of_band", true);
                    transitions(invoice).put("paid_at", now);
                    // No other call adds to events. Creating, finalizing, sending or voiding an
                    // invoice leaves the list unchanged here, while Stripe also emits
                    // invoice.created, invoice.finalized, invoice.sent and invoice.voided for
                    // those changes.
                    event("invoice.paid", invoice);
                    send(ex, 200, json(invoice));
                }
                return;
            }
            m = Pattern.compile("^/i/([^/]+)(/pdf)?$").matcher(path);
            if (m.matches() && method.equals("GET")) {
                Map<String, Object> invoice = invoices.get(m.group(1));
                if (invoice == null || invoice.get("hosted_invoice_url") == null) {
                    send(ex, 404, "text/plain", "Invoice not found".getBytes(StandardCharsets.UTF_8));
                } else if (m.group(2) != null) {
                    send(ex, 200, "application/pdf", pdf(summary(invoice)));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", ("<html><body><pre>" + escapeHtml(summary(invoice))
                            + "</pre><a href=\"" + invoice.get("invoice_pdf") + "\">PDF</a></body></html>")
                                    .getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (!path.startsWith("/v1/")) {
                error(ex, 404, "invalid_request_error", null, "Unrecognized request URL (" + method + ": " + path + ").");
                return;
            }

            Map<String, Object> params = parseForm(method.equals("GET") || method.equals("DELETE")
                    ? ex.getRequestURI().getRawQuery()
                    : new String(body, StandardCharsets.UTF_8));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String key = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";

            Map<String, Object> record = new LinkedHashMap<>();
            record.put("method", method);
            record.put("path", path);
            record.put("api_key", key);
            record.put("params", params);
            // Idempotency-Key and Stripe-Version headers are not read, unlike Stripe. A retried
            // POST therefore makes a second object here, where Stripe replays the first response
            // stored under the same key. Every reply also has one shape, whatever API version the
            // request asks for.
            sent.add(record);

            if (key.isEmpty()) {
                error(ex, 401, "invalid_request_error", null, "You did not provide an API key.");
                return;
            }
            // Any key that starts with sk_ or rk_ passes, test or live, whatever follows, and a
            // restricted rk_ key may make every call. Stripe accepts only keys issued to the
            // account and holds a restricted key to the permissions it was granted.
            if (!key.startsWith("sk_") && !key.startsWith("rk_")) {
                error(ex, 401, "invalid_request_error", null, "Invalid API Key provided: " + key);
                return;
            }
            route(ex, method, path, params);
        } catch (Exception e) {
            e.printStackTrace();
            error(ex, 500, "api_error", null, "Stand-in error: " + e);
        }
    }

    static void route(HttpExchange ex, String method, String path, Map<String, Object> params) throws IOException {
        if (method.equals("POST") && path.equals("/v1/customers")) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", newId("cus_"));
            c.put("object", "customer");
            c.put("balance", 0L);
            c.put("created", now());
            c.put("currency", null);
            c.put("delinquent", false);
            c.put("description", params.get("description"));
            c.put("email", params.get("email"));
            c.put("invoice_prefix", randomString(8).toUpperCase());
            c.put("livemode", false);
            c.put("metadata", metadata(params));
            c.put("name", params.get("name"));
            c.put("next_invoice_sequence", 1L);
            customers.put((String) c.get("id"), c);
            send(ex, 200, json(c));
            return;
        }
        if (method.equals("POST") && path.equals("/v1/invoices")) {
            Map<String, Object> customer = customers.get(params.get("customer"));
            if (customer == null) {
                error(ex, 400, "invalid_request_error", "resource_missing", "No such customer: '" + params.get("customer") + "'");
                return;
            }
            String collection = params.getOrDefault("collection_method", "charge_automatically").toString();
            if (collection.equals("send_invoice") && params.get("days_until_due") == null && params.get("due_date") == null) {
                error(ex, 400, "invalid_request_error", "parameter_missing",
                        "Invoices with collection_method send_invoice need days_until_due or due_date.");
                return;
            }
            Map<String, Object> inv = new LinkedHashMap<>();
            String id = newId("in_");
            inv.put("id", id);
            inv.put("object", "invoice");
            inv.put("amount_due", 0L);
            inv.put("amount_paid", 0L);
            inv.put("amount_remaining", 0L);
            inv.put("auto_advance", false);
            inv.put("collection_method", collection);
            inv.put("created", now());
            inv.put("currency", params.get("currency"));
            inv.put("customer", customer.get("id"));
            inv.put("customer_email", customer.get("email"));
            inv.put("customer_name", customer.get("name"));
            inv.put("days_until_due", params.get("days_until_due") == null ? null : Long.valueOf(params.get("days_until_due").toString()));
            // A due_date sent at creation is only checked for presence and then dropped. The
            // invoice keeps null until finalizeInvoice derives one from days_until_due, whereas
            // Stripe stores the due_date it was given.
            inv.put("due_date", null);
            inv.put("hosted_invoice_url", null);
            inv.put("invoice_pdf", null);
            Map<String, Object> lines = new LinkedHashMap<>();
            lines.put("object", "list");
            lines.put("data", new ArrayList<Object>());
            lines.put("has_more", false);
            lines.put("total_count", 0L);
            lines.put("url", "/v1/invoices/" + id + "/lines");
            inv.put("lines", lines);
            inv.put("livemode", false);
            inv.put("metadata", metadata(params));
            inv.put("number", null);
            inv.put("paid", false);
            inv.put("paid_out_of_band", false);
            inv.put("status", "draft");
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("finalized_at", null);
            st.put("marked_uncollectible_at", null);
            st.put("paid_at", null);
            st.put("voided_at", null);
            inv.put("status_transitions", st);
            inv.put("subtotal", 0L);
            inv.put("total", 0L);
            invoices.put(id, inv);
            send(ex, 200, json(inv));
            return;
        }
        if (method.equals("POST") && path.equals("/v1/invoiceitems")) {
            Map<String, Object> customer = customers.get(params.get("customer"));
            if (customer == null) {
                error(ex, 400, "invalid_request_error", "resource_missing", "No such customer: '" + params.get("customer") + "'");
                return;
            }
            if (params.get("currency") == null) {
                error(ex, 400, "invalid_request_error", "parameter_missing", "Missing required param: currency.");
                return;
            }
            String currency = params.get("currency").toString().toLowerCase();
            Map<String, Object> inv = null;
            if (params.get("invoice") != null) {
                inv = invoices.get(params.get("invoice"));
                if (inv == null) {
                    error(ex, 400, "invalid_request_error", "resource_missing", "No such invoice: '" + params.get("invoice") + "'");
                    return;
                }
                if (!inv.get("customer").equals(customer.get("id"))) {
                    error(ex, 400, "invalid_request_error", null, "The invoice belongs to another customer.");
                    return;
                }
                if (!"draft".equals(inv.get("status"))) {
                    error(ex, 400, "invalid_request_error", "invoice_not_editable",
                            "You can only add invoice items to a draft invoice.");
                    return;
                }
                if (inv.get("currency") != null && !inv.get("currency").equals(currency)) {
                    error(ex, 400, "invalid_request_error", null,
                            "The currency of the invoice item (" + currency + ") must match the invoice currency (" + inv.get("currency") + ").");
                    return;
                }
            }
            BigDecimal unit;
            if (params.get("unit_amount_decimal") != null) {
                unit = new BigDecimal(params.get("unit_amount_decimal").toString());
            } else if (params.get("unit_amount") != null) {
                unit = new BigDecimal(params.get("unit_amount").toString());
            } else if (params.get("amount") != null) {
                unit = new BigDecimal(params.get("amount").toString());
            } else {
                error(ex, 400, "invalid_request_error", "parameter_missing", "Missing required param: amount or unit_amount_decimal.");
                return;
            }
            long quantity = params.get("quantity") == null ? 1L : Long.parseLong(params.get("quantity").toString());
            long amount = unit.multiply(BigDecimal.valueOf(quantity)).setScale(0, RoundingMode.HALF_UP).longValueExact();
            BigDecimal plain = unit.stripTrailingZeros();
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("id", newId("ii_"));
            it.put("object", "invoiceitem");
            it.put("amount", amount);
            it.put("currency", currency);
            it.put("customer", customer.get("id"));
            it.put("date", now());
            it.put("description", params.get("description"));
            it.put("invoice", inv == null ? null : inv.get("id"));
            it.put("livemode", false);
            it.put("metadata", metadata(params));
            it.put("proration", false);
            it.put("quantity", quantity);
            it.put("unit_amount", plain.scale() <= 0 ? plain.longValueExact() : null);
            it.put("unit_amount_decimal", plain.toPlainString());
            items.put((String) it.get("id"), it);
            if (inv != null) {
                inv.put("currency", currency);
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("id", "il_" + ((String) it.get("id")).substring(3));
                line.put("object", "line_item");
                line.put("amount", amount);
                line.put("currency", currency);
                line.put("description", it.get("description"));
                line.put("invoice", inv.get("id"));
                line.put("livemode", false);
                line.put("metadata", it.get("metadata"));
                line.put("quantity", quantity);
                Map<String, Object> lines = (Map<String, Object>) inv.get("lines");
                ((List<Object>) lines.get("data")).add(line);
                lines.put("total_count", (long) ((List<Object>) lines.get("data")).size());
                long total = (long) inv.get("total") + amount;
                inv.put("subtotal", total);
                inv.put("total", total);
                inv.put("amount_due", total);
                inv.put("amount_remaining", total);
            }
            send(ex, 200, json(it));
            return;
        }
        Matcher m = Pattern.compile("^/v1/invoices/([^/]+)(/[a-z_]+)?$").matcher(path);
        if (!m.matches()) {
            error(ex, 404, "invalid_request_error", null, "Unrecognized request URL (" + method + ": " + path + ").");
            return;
        }
        Map<String, Object> inv = invoices.get(m.group(1));
        if (inv == null) {
            error(ex, 404, "invalid_request_error", "resource_missing", "No such invoice: '" + m.group(1) + "'");
            return;
        }
        String action = m.group(2) == null ? "" : m.group(2);
        String status = (String) inv.get("status");
        switch (method + " " + action) {
            case "GET ":
                // Query parameters such as expand are parsed but never used, so customer stays an
                // id string and lines stays the stored list. Stripe replaces each expanded field
                // with the full object.
                send(ex, 200, json(inv));
                return;
            case "DELETE ":
                if (!status.equals("draft")) {
                    error(ex, 400, "invalid_request_error", "invoice_not_editable", "You can only delete draft invoices.");
                    return;
                }
                invoices.remove(inv.get("id"));
                Map<String, Object> deleted = new LinkedHashMap<>();
                deleted.put("id", inv.get("id"));
                deleted.put("object", "invoice");
                deleted.put("deleted", true);
                send(ex, 200, json(deleted));
                return;
            case "POST /finalize":
                if (!status.equals("draft")) {
                    error(ex, 400, "invalid_request_error", "invoice_not_editable", "This invoice is already finalized.");
                    return;
                }
                finalizeInvoice(inv, params);
                send(ex, 200, json(inv));
                return;
            case "POST /send":
                if (!inv.get("collection_method").equals("send_invoice")) {
                    error(ex, 400, "invalid_request_error", null,
                            "You can only send invoices with collection_method send_invoice.");
                    return;
                }
                if (status.equals("void") || status.equals("uncollectible")) {
                    error(ex, 400, "invalid_request_error", null, "You cannot send an invoice that is " + status + ".");
                    return;
                }
                if (status.equals("draft")) {
                    finalizeInvoice(inv, params);
                }
                send(ex, 200, json(inv));
                return;
            case "POST /void":
                if (!status.equals("open") && !status.equals("uncollectible")) {
                    error(ex, 400, "invalid_request_error", "invoice_not_editable",
                            "You can only void an open or uncollectible invoice; this one is " + status + ".");
                    return;
                }
                inv.put("status", "void");
                inv.put("amount_remaining", 0L);
                transitions(inv).put("voided_at", now());
                send(ex, 200, json(inv));
                return;
            case "POST /pay":
                if (!status.equals("open")) {
                    error(ex, 400, "invalid_request_error", "invoice_not_open",
                            "Invoice is " + status + " and can not be paid.");
                    return;
                }
                error(ex, 402, "card_error", "card_declined",
                        "This stand-in takes no payment: an invoice turns paid only through POST /_stub/invoices/"
                                + inv.get("id") + "/pay.");
                return;
            default:
                error(ex, 404, "invalid_request_error", null, "Unrecognized request URL (" + method + ": " + path + ").");
        }
    }

    static void finalizeInvoice(Map<String, Object> inv, Map<String, Object> params) {
        long now = now();
        String id = (String) inv.get("id");
        Map<String, Object> customer = customers.get(inv.get("customer"));
        inv.put("status", "open");
        long seq = (Long) customer.get("next_invoice_sequence");
        customer.put("next_invoice_sequence", seq + 1);
        inv.put("number", customer.get("invoice_prefix") + "-" + String.format("%04d", seq));
        if (params.get("auto_advance") != null) {
            inv.put("auto_advance", Boolean.parseBoolean(params.get("auto_advance").toString()));
        }
        if (inv.get("days_until_due") != null) {
            inv.put("due_date", now + 86400L * (Long) inv.get("days_until_due"));
        }
        inv.put("hosted_invoice_url", BASE + "/i/" + id);
        inv.put("invoice_pdf", BASE + "/i/" + id + "/pdf");
        transitions(inv).put("finalized_at", now);
    }

    // Records an event as Stripe would build it; api_version must be stripe-java 28.4.0's for the
    // SDK to deserialise data.object. data.object is a copy of the invoice as it is now (a paid
    // invoice does not change any further here).
    static void event(String type, Map<String, Object> object) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("object", new LinkedHashMap<>(object));
        Map<String, Object> ev = new LinkedHashMap<>();
        ev.put("id", newId("evt_"));
        ev.put("object", "event");
        ev.put("api_version", "2025-02-24.acacia");
        ev.put("created", now());
        ev.put("data", data);
        ev.put("livemode", false);
        ev.put("pending_webhooks", 1L);
        ev.put("request", null);
        ev.put("type", type);
        events.add(ev);
    }

    static Map<String, Object> transitions(Map<String, Object> inv) {
        return (Map<String, Object>) inv.get("status_transitions");
    }

    static Object metadata(Map<String, Object> params) {
        Object md = params.get("metadata");
        return md instanceof Map ? md : new LinkedHashMap<String, Object>();
    }

    static String summary(Map<String, Object> inv) {
        StringBuilder sb = new StringBuilder();
        sb.append("Invoice ").append(inv.get("number")).append(" (").append(inv.get("id")).append(")\n");
        sb.append("Billed to: ").append(inv.get("customer_name")).append(" <").append(inv.get("customer_email")).append(">\n");
        for (Object o : (List<Object>) ((Map<String, Object>) inv.get("lines")).get("data")) {
            Map<String, Object> line = (Map<String, Object>) o;
            sb.append("Item: ").append(money((long) line.get("amount"))).append(" ").append(line.get("currency")).append("\n");
        }
        sb.append("Amount due: ").append(money((long) inv.get("amount_due"))).append(" ").append(inv.get("currency")).append("\n");
        sb.append("Status: ").append(inv.get("status")).append("\n");
        return sb.toString();
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    // A one-page PDF with the text lines, offsets in the xref table computed as it is written.
    static byte[] pdf(String text) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String line : text.split("\n")) {
            content.append("(").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                    .replaceAll("[^\\x20-\\x7e]", "?")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format("%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Form fields as stripe-java encodes them: a=1&metadata[k]=v (one level of nesting is enough here).
    static Map<String, Object> parseForm(String raw) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("^([^\\[]+)\\[([^\\]]*)\\]$").matcher(k);
            if (m.matches()) {
                Object inner = out.computeIfAbsent(m.group(1), x -> new LinkedHashMap<String, Object>());
                if (inner instanceof Map) {
                    ((Map<String, Object>) inner).put(m.group(2), v);
                }
            } else {
                out.put(k, v);
            }
        }
        return out;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String newId(String prefix) {
        return prefix + randomString(24);
    }

    static String randomString(int n) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static void error(HttpExchange ex, int code, String type, String errCode, String message) throws IOException {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("type", type);
        if (errCode != null) {
            err.put("code", errCode);
        }
        if (errCode != null && errCode.equals("card_declined")) {
            err.put("decline_code", "generic_decline");
        }
        err.put("message", message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", err);
        send(ex, code, json(body));
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Request-Id", "req_" + randomString(14));
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String json(Object o) {
        return StubSupport.json(o);
    }
}
