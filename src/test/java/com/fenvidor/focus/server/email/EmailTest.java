/*
 * Posts mail jobs to the email endpoints and reads the delivered message back with firstMailTo.
 * The returned text begins with the subject and contains the body. Each recipient address is made
 * unique so the lookup finds only this test's mail.
 */
package com.fenvidor.focus.server.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.ServerTest;

// Mail jobs of EmailController: the mail reaches GreenMail with the subject and body the job builds.
class EmailTest extends ServerTest {

    @Test
    void sendEmailDeliversTheHtmlMail() throws Exception {
        // A unique local part keeps this recipient from matching mail sent by other tests or
        // earlier runs.
        String to = unique("mail") + "@mailer.example";
        var response = post("/api/email/send-email",
                Map.of("to", to, "subject", "Hello " + to, "body", "<p>body of " + to + "</p>"), adminToken());
        assertEquals(200, response.statusCode(), response.body());
        String mail = firstMailTo(to);
        assertTrue(mail.startsWith("Hello " + to), mail);
        assertTrue(mail.contains("<p>body of " + to + "</p>"), mail);
    }

    @Test
    void forgotPasswordMailCarriesTheResetLink() throws Exception {
        String to = unique("reset") + "@mailer.example";
        String link = "http://localhost/reset/password/" + unique("tok");
        // The forgot-password job is posted with a null token, so it works without logging in. Its
        // subject is chosen from the language field and is not given in the request.
        var response = post("/api/email/forgot-password", Map.of("to", to, "reset_password_link", link, "language", "en"), null);
        assertEquals(200, response.statusCode(), response.body());
        String mail = firstMailTo(to);
        assertTrue(mail.startsWith("Reset Your Summitly Password"), mail);
        assertTrue(mail.contains(link), mail);
        // Spanish readers get the Spanish subject.
        String es = unique("reset") + "@mailer.example";
        assertEquals(200, post("/api/email/forgot-password", Map.of("to", es, "reset_password_link", link, "language", "es"), null).statusCode());
        assertTrue(firstMailTo(es).startsWith("Restablecer contraseña de Summitly"));
    }


    /**
     * Each call reads an admin account through Accounts and returns its token.
     */
    private String adminToken() {
        return Accounts.admin(jdbc).token();
    }
}
