/*
 * Renders the SOS and forgot-password email templates through the API. It checks that placeholders
 * are filled, that values are HTML-escaped, and that the language field changes the body.
 */
package com.fenvidor.focus.server.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;

// Email bodies rendered by /api/template: SOS ask-for-help and forgot-password, in English and Spanish.
class TemplateTest extends ServerTest {

    @Test
    void templatesAreFilledInTheirLanguage() {
        // The student name holds markup, so the reply shows whether it arrives escaped as
        // &lt;b&gt;. The SOS template is requested with an admin token; the forgot-password one is
        // requested with none.
        var sos = post("/api/template/get-sos-email-ask-for-help-template", Map.of("student_name", "Kim <b>", "grade", "5th", "language", "en"),
                com.fenvidor.focus.server.support.Accounts.admin(jdbc).token());
        assertEquals(200, sos.statusCode(), sos.body());
        assertTrue(sos.body().contains("Kim &lt;b&gt;"), sos.body());
        assertTrue(sos.body().contains("5th"));
        assertFalse(sos.body().contains("<student_name>") || sos.body().contains("<year>"));

        String link = "http://localhost:8080/reset/" + unique("t");
        var en = post("/api/template/get-forgot-password-template", Map.of("reset_password_link", link, "language", "en"), null);
        var es = post("/api/template/get-forgot-password-template", Map.of("reset_password_link", link, "language", "es"), null);
        assertEquals(200, en.statusCode(), en.body());
        assertTrue(en.body().contains(link) && es.body().contains(link));
        // The same link in both languages must give different bodies, which shows that the
        // language field picks the text.
        assertFalse(en.body().equals(es.body()));
        assertFalse(en.body().contains("<reset_password_link>"));
    }
}
