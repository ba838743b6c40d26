/*
 * Checks the forgot-password flow from the mailed link to the changed password, and that the token
 * cannot be used twice. adminAccount inserts an admin straight into the database with a BCrypt
 * hash. The reset token is pulled out of the mailed link, confirmed, and then used to set the new
 * password, and login status codes confirm which password now works.
 */
package com.fenvidor.focus.server.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

import com.fenvidor.focus.server.support.ServerTest;

// Forgot password: the reset link is mailed; its token is confirmed and sets the new password.
class PasswordResetTest extends ServerTest {

    @Test
    void mailedTokenResetsThePassword() throws Exception {
        String username = adminAccount("Old-Pass1");
        assertEquals(200, post("/api/auth/forgot-password", Map.of("username", username), null).statusCode());
        // The token is the run of word characters and hyphens after reset/password/ in the first
        // mail to the user.
        Matcher link = Pattern.compile("reset/password/([\\w-]+)").matcher(firstMailTo(username));
        assertTrue(link.find(), "no reset link in the mail");
        String token = link.group(1);

        // The confirm step comes before the reset, in the order the flow uses it.
        assertEquals(200, post("/api/auth/confirm-reset", Map.of("token", token), null).statusCode());
        assertEquals(200, post("/api/auth/reset-password", Map.of("token", token, "password", "New-Pass2"), null).statusCode());

        // After the reset only the new password logs in.
        assertNotEquals(200, login(username, "Old-Pass1"));
        assertEquals(200, login(username, "New-Pass2"));
        // The token is used up (the project's exception handler answers NotFoundException with 409).
        assertEquals(409, post("/api/auth/confirm-reset", Map.of("token", token), null).statusCode());
        assertEquals(409, post("/api/auth/reset-password", Map.of("token", token, "password", "x"), null).statusCode());
    }

    @Test
    void unknownUserGetsNoMail() {
        String username = unique("nobody") + "@mailer.example";
        assertEquals(409, post("/api/auth/forgot-password", Map.of("username", username), null).statusCode());
        // A refused request must not send a mail either.
        assertTrue(mailsTo(username).isEmpty());
    }

    /**
     * Creates an admin with the given password and returns its username, without going through
     * sign-up; the hash is made with BCrypt, as the login check expects.
     */
    private String adminAccount(String password) {
        String username = unique("admin") + "@mailer.example";
        jdbc.update("insert into account(username, password, created_at) values (?, ?, now())",
                username, new BCryptPasswordEncoder().encode(password));
        jdbc.update("insert into admin(username) values (?)", username);
        return username;
    }

    /**
     * Returns only the status code of a login attempt, which is all the reset test compares.
     */
    private static int login(String username, String password) {
        return post("/login", Map.of("username", username, "password", password), null).statusCode();
    }

}
