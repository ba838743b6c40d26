/*
 * Creates an admin directly in the database, logs it in over HTTP and returns the Authorization
 * header that tests send to admin-only endpoints. It asserts at each step, so a failed login fails
 * the calling test at once instead of handing back an unusable token.
 */
package com.fenvidor.focus.server.support;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/** An admin account: the admin table has no endpoint, so account + admin rows are inserted, then POST /login. */
public final class AdminLogin {

    private AdminLogin() {
    }

    /** The Authorization header value of a freshly made admin. */
    public static String token(JdbcTemplate jdbc) {
        // The random suffix gives each call its own username, so repeated calls against one
        // database never collide.
        String username = ServerTest.unique("admin") + "@focus.test";
        jdbc.update("INSERT INTO account (username, password) VALUES (?, ?)", username,
                new BCryptPasswordEncoder().encode("secret-pass"));
        jdbc.update("INSERT INTO admin (username) VALUES (?)", username);
        HttpResponse<String> login = ServerTest.post("/login", Map.of("username", username, "password", "secret-pass"), null);
        // The reply body is the assertion message, so a rejected login shows the server's reason.
        assertEquals(200, login.statusCode(), login.body());
        assertEquals("ADMIN", login.headers().firstValue("AccountType").orElse(""));
        return login.headers().firstValue("Authorization").orElseThrow();
    }
}
