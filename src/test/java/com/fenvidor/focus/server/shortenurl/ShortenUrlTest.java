/*
 * Makes a short link as the admin and checks that the reply and the shorten_url row agree on the
 * URL. It then follows the link with no token and expects a 302 whose Location is that URL. A
 * made-up link answers a JSON body with status "400" instead of a redirect.
 */
package com.fenvidor.focus.server.shortenurl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// A short link made by /generate is stored and redirects anyone to its URL; an unknown link answers an error body.
class ShortenUrlTest extends ServerTest {

    @Test
    void generatedShortLinkRedirectsToItsUrl() {
        String token = AdminLogin.token(jdbc);
        String url = "https://example.org/invite?code=" + unique("c");
        HttpResponse<String> made = post("/generate", Map.of("url", url), token);
        assertEquals(200, made.statusCode(), made.body());
        String link = json(made).get("shortLink").asText();
        assertEquals(url, json(made).get("originalUrl").asText());
        assertEquals(url, jdbc.queryForObject("SELECT original_url FROM shorten_url WHERE short_link = ?", String.class, link));

        HttpResponse<String> redirect = get("/" + link, null); // opened from an SMS or a mail, with no token
        assertEquals(302, redirect.statusCode(), redirect.body());
        assertEquals(url, redirect.headers().firstValue("Location").orElse(""));

        HttpResponse<String> unknown = get("/" + unique("zz"), token);
        // The status is read as text from the body's status field, not from the HTTP code.
        assertEquals("400", json(unknown).get("status").asText(), unknown.body());
    }
}
