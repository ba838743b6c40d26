/*
 * Sends SMS through the API, then reads the message log at SENT to see what the server passed on:
 * the body, the sender number and the account id. Random numbers keep each run's messages apart in
 * that shared log. sentTo returns the first logged message to a number, or null when none went
 * out.
 */
package com.fenvidor.focus.server.twilio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.ServerTest;

// POST /api/twilio/send/sms: the SMS reaches the Twilio stand-in from the configured number; a bad number is refused.
class SmsTest extends ServerTest {

    private static final String SENT = "http://127.0.0.1:18102/_stub/sent";

    @Test
    void smsReachesTwilio() {
        // +1555 plus seven random digits gives a fresh twelve-character number for each run.
        String number = "+1555" + ThreadLocalRandom.current().nextInt(1_000_000, 9_999_999);
        String text = unique("sms");
        var response = post("/api/twilio/send/sms", Map.of("phoneNumber", number, "message", text), adminToken());
        assertEquals(200, response.statusCode(), response.body());
        JsonNode sent = sentTo(number);
        assertEquals(text, sent.get("body").asText());
        assertEquals("+15550001111", sent.get("from").asText());
        assertEquals("ACtest", sent.get("account_sid").asText());
        // written with spaces, brackets and dashes, the number goes out stripped as the validator reads it
        String digits = "555" + ThreadLocalRandom.current().nextInt(1_000_000, 9_999_999);
        // For digits 5551234567 this writes "+1 (555) 123-4567", and the log must then show
        // "+15551234567".
        String written = "+1 (" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
        var spaced = post("/api/twilio/send/sms", Map.of("phoneNumber", written, "message", text), adminToken());
        assertEquals(200, spaced.statusCode(), spaced.body());
        assertEquals(text, sentTo("+1" + digits).get("body").asText());
    }

    @Test
    void invalidNumberIsRefused() {
        // The status isn't asserted. The test checks only the message, that the look-up saw the
        // number, and that nothing was sent to it.
        String number = "12ab" + ThreadLocalRandom.current().nextInt(1000, 9999);
        var response = post("/api/twilio/send/sms", Map.of("phoneNumber", number, "message", "x"), adminToken());
        // The validator asked the look-up service, which doesn't know the number; the project's
        // exception handler has no case for validation errors, so it answers 500 with the message.
        assertTrue(response.body().contains("Invalid phone number"), response.body());
        assertTrue(json(get(SENT, null)).get("lookups").toString().contains(number));
        // null means no message in the log went to this number.
        assertEquals(null, sentTo(number));
    }

    private static JsonNode sentTo(String number) {
        for (JsonNode message : json(get(SENT, null)).get("messages")) {
            if (message.get("to").asText().equals(number)) {
                return message;
            }
        }
        return null;
    }

    private String adminToken() {
        return Accounts.admin(jdbc).token();
    }
}
