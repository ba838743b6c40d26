/*
 * Checks that the avatar list holds as many entries as the avatar table, both on the
 * token-protected post and on the public sign-up get, and that get-by-id returns the row whose
 * name matches the database.
 */
package com.fenvidor.focus.server.avatar;

import static com.fenvidor.focus.server.support.SignUpFixtures.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

// Avatar catalogue: list (api/avatar and the public sign-up list) and one by id.
class AvatarControllerTest extends ServerTest {

    @Test
    void listAndGetOneAvatar() {
        String token = teacher(adminToken(jdbc), 5).token();
        // Counting the table directly lets the test hold for whatever avatars are stored.
        int stored = jdbc.queryForObject("SELECT COUNT(*) FROM avatar", Integer.class);
        JsonNode all = json(post("/api/avatar/get-all", null, token));
        assertEquals(stored, all.size());
        assertEquals(stored, json(get("/api/auth/get/avatars", null)).size());
        // The first listed id is read without a check, so the test needs at least one stored
        // avatar.
        long id = all.get(0).get("avatar_id").asLong();
        JsonNode one = json(post("/api/avatar/get-by-id", Map.of("avatar_id", id), token));
        assertEquals(id, one.get("avatar_id").asLong());
        assertEquals(jdbc.queryForObject("SELECT avatar_name FROM avatar WHERE avatar_id = ?", String.class, id),
                one.get("avatar_name").asText());
        // without a token the filter refuses
        assertEquals(403, post("/api/avatar/get-all", null, null).statusCode());
    }
}
