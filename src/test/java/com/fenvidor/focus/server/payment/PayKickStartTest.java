/*
 * Sends a PayKickStart-style payment notification to the server twice and checks what the server
 * does with it. The first call carries a corrupted hash and the second a correct one. `hmac` signs
 * the fields, and `notify` adds the hash and a verification code to the query string and posts it
 * with an admin token. `stored` then counts the rows the server wrote for the transaction. The
 * licence server on port 18107 records every call it receives at `/_stub/sent`, which lets the
 * test see that the enable request went out with the licence.
 */
package com.fenvidor.focus.server.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// PayKickStart IPN: the hash is checked, the notification stored, and the licence call goes to the stand-in
// (18107), which refuses every licence.
class PayKickStartTest extends ServerTest {

    private static final String SECRET = "YOUR_PAYKICKSTART_SECRET_KEY"; // the key PayKickStartController names

    private static String hmac(Map<String, String> fields) throws Exception {
        String data = new TreeMap<>(fields).values().stream().map(String::trim)
                .filter(v -> !v.isEmpty() && !v.equals("0") && !v.equals("null")).collect(Collectors.joining("|"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return HexFormat.of().formatHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Only the business fields are signed; hash and verification_code are added here, after `hmac`
     * has run. Keys go into the query unencoded in sorted order, while values are URL-encoded.
     */
    private static HttpResponse<String> notify(Map<String, String> fields, String hash, String token) {
        Map<String, String> all = new TreeMap<>(fields);
        all.put("hash", hash);
        all.put("verification_code", "vc1");
        String query = all.entrySet().stream().map(e -> e.getKey() + "="
                + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
        return post("/api/payment/paykickstart-notifications?" + query, null, token);
    }

    /**
     * Transaction ids come from `unique`, so the count is 0 before a notification is accepted and
     * 1 after.
     */
    private Integer stored(String transaction) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM instant_payment_notification WHERE transaction_id = ?",
                Integer.class, transaction);
    }

    @Test
    void notificationIsCheckedStoredAndLicenceCallRefused() throws Exception {
        // the path is not permitAll in the security chain, so the call carries a signed-in token
        String token = AdminLogin.token(jdbc);
        String transaction = unique("tx");
        String licence = unique("LIC");
        Map<String, String> fields = Map.of("event", "sales", "transaction_id", transaction, "licenses", licence,
                "amount", "49.00", "buyer_email", unique("buyer") + "@focus.test");

        // The hash's first hex digit is overwritten with "0", so the signature no longer matches.
        // The server must answer 409 and store nothing.
        HttpResponse<String> bad = notify(fields, "0" + hmac(fields).substring(1), token);
        assertEquals(409, bad.statusCode(), bad.body());
        assertEquals(0, stored(transaction));

        // With a correct hash the notification is stored even though the licence step then fails,
        // so storing happens before the licence call.
        HttpResponse<String> good = notify(fields, hmac(fields), token);
        assertEquals(1, stored(transaction));
        // the licence server knows no licence, so enabling it is refused
        assertEquals(404, good.statusCode(), good.body());
        assertTrue(good.body().contains(licence), good.body());
        // The licence server's log must show an enable request naming this licence, which proves
        // the server reached it.
        String sent = get("http://127.0.0.1:18107/_stub/sent", null).body();
        assertTrue(sent.contains(licence) && sent.contains("enable"), sent);
    }
}
