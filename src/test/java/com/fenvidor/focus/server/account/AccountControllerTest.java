/*
 * Checks account lookups against a fresh instructor: by token, by id with no token, and by the
 * account's email. It also checks the 404 and 401 refusals.
 */
package com.fenvidor.focus.server.account;

import static com.fenvidor.focus.server.support.SignUpFixtures.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

// The caller's own account from its token, and an account (or its email) by id.
class AccountControllerTest extends ServerTest {

    @Test
    void accountByTokenAndById() {
        Teacher t = teacher(adminToken(jdbc), 5);
        JsonNode own = json(get("/api/account/get-by-token", t.token()));
        assertEquals(t.username(), own.get("username").asText());
        long accountId = own.get("account_id").asLong();
        // The id from the token lookup must match the account_id in the instructor row in the
        // database.
        assertEquals(accountId, jdbc.queryForObject("SELECT account_id FROM instructor WHERE instructor_id = ?",
                Long.class, t.instructorId()));
        assertEquals(t.username(), json(post("/api/account/get-by-id", Map.of("account_id", accountId), null))
                .get("username").asText());
        // The stored email is expected to equal the teacher's username.
        assertEquals(t.username(), json(post("/api/account/get-email-by-account-id", Map.of("account_id", accountId),
                t.token())).get("email").asText());
        // An id that no account has gives 404, and a token that can't be parsed gives 401.
        assertEquals(404, post("/api/account/get-email-by-account-id", Map.of("account_id", 987654321L), t.token()).statusCode());
        assertEquals(401, get("/api/account/get-by-token", "Bearer nonsense").statusCode());
    }
}
