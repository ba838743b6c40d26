/*
 * Checks the public about-us reply: status 200 and a message whose HTML holds a Privacy Policy
 * link.
 */
package com.fenvidor.focus.server.about;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;

// "About us" text with the privacy-policy link, public.
class AboutControllerTest extends ServerTest {

    @Test
    void aboutUsLinksThePrivacyPolicy() {
        HttpResponse<String> r = get("/api/about/get/aboutUs", null);
        assertEquals(200, r.statusCode());
        // The message field is read as plain text, so its markup can be searched.
        String text = json(r).get("message").asText();
        assertTrue(text.contains("Privacy Policy") && text.contains("href="), text);
    }
}
