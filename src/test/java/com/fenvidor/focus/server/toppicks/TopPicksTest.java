/*
 * Exercises top picks through both the /api/top-picks routes and the older /api/wall routes. Each
 * write is checked in the API reply and again directly in the top_picks table. Each test creates
 * its own quotes, has the server pick a daily one, and shows that the daily pick is refused
 * deletion with 409 while a spare quote is deleted. The daily pick may be any row in the table,
 * not necessarily one this test made, so it is compared by id only.
 */
package com.fenvidor.focus.server.toppicks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// Top picks (quotes): CRUD, the daily pick chosen at random, which can't be deleted while it is the daily one.
class TopPicksTest extends ServerTest {

    @Test
    void topPicksAreManagedAndTheDailyOneIsKept() {
        String admin = AdminLogin.token(jdbc);
        // The top-picks route answers 201 on create, while the wall route below answers 200.
        HttpResponse<String> created = post("/api/top-picks/create", Map.of("quote", unique("Be kind "), "quote_es", "Se"), admin);
        assertEquals(201, created.statusCode(), created.body());
        long id = json(created).get("top_picks_id").asLong();
        String quote = unique("Be brave ");
        HttpResponse<String> updated = post("/api/top-picks/update", Map.of("top_picks_id", id, "quote", quote, "quote_es", "Sé"), admin);
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals(quote, jdbc.queryForObject("SELECT quote FROM top_picks WHERE top_picks_id = ?", String.class, id));
        assertEquals(quote, json(post("/api/top-picks/get-top-picks-by-id", Map.of("id", id), admin)).get("quote").asText());
        // findValues collects top_picks_id at any depth, so the check holds whatever shape the
        // list reply has.
        assertTrue(json(get("/api/top-picks/get-all-top-picks", admin)).findValues("top_picks_id").stream()
                .anyMatch(n -> n.asLong() == id));

        HttpResponse<String> made = get("/api/top-picks/make-daily-top-picks", admin);
        assertEquals(200, made.statusCode(), made.body());
        long daily = json(made).get("top_picks_id").asLong();
        // This single-row query also shows that exactly one row is flagged daily; queryForObject
        // throws if more than one row comes back.
        assertEquals(daily, jdbc.queryForObject("SELECT top_picks_id FROM top_picks WHERE is_daily_top_picks", Long.class));
        assertEquals(daily, json(get("/api/top-picks/get-daily-top-picks", admin)).get("top_picks_id").asLong());
        // The legacy wall read must return the same daily pick as the new route.
        JsonNode legacy = json(get("/api/wall/get/daily/toppicks", admin));
        assertEquals(daily, legacy.get("top_picks_id").asLong());
        assertEquals(409, post("/api/top-picks/delete-top-picks-by-id", Map.of("id", daily), admin).statusCode());

        // A fresh quote is made for deletion because the quote created above may be the daily
        // pick.
        long spare = json(post("/api/top-picks/create", Map.of("quote", unique("q"), "quote_es", "q"), admin)).get("top_picks_id").asLong();
        HttpResponse<String> deleted = post("/api/top-picks/delete-top-picks-by-id", Map.of("id", spare), admin);
        assertEquals(200, deleted.statusCode(), deleted.body());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM top_picks WHERE top_picks_id = ?", Integer.class, spare));
        assertEquals(404, post("/api/top-picks/get-top-picks-by-id", Map.of("id", spare), admin).statusCode());
        // Once the row is deleted, both reading and updating by its id answer 404.
        assertEquals(404, post("/api/top-picks/update", Map.of("top_picks_id", spare, "quote", "x"), admin).statusCode());
    }

    @Test
    void legacyWallRoutesManageTopPicksToo() {
        String admin = AdminLogin.token(jdbc);
        HttpResponse<String> created = post("/api/wall/create/toppicks", Map.of("quote", unique("Smile "), "quote_es", "Sonríe"), admin);
        assertEquals(200, created.statusCode(), created.body());
        long id = json(created).get("top_picks_id").asLong();
        String quote = unique("Laugh ");
        HttpResponse<String> updated = post("/api/wall/update/toppicks", Map.of("top_picks_id", id, "quote", quote, "quote_es", "Ríe"), admin);
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals(quote, jdbc.queryForObject("SELECT quote FROM top_picks WHERE top_picks_id = ?", String.class, id));
        assertTrue(json(get("/api/wall/get/all/toppicks", admin)).findValues("top_picks_id").stream().anyMatch(n -> n.asLong() == id));

        long daily = json(get("/api/wall/make/daily/toppicks", admin)).get("top_picks_id").asLong();
        assertEquals(daily, jdbc.queryForObject("SELECT top_picks_id FROM top_picks WHERE is_daily_top_picks", Long.class));
        // The wall route deletes with HTTP DELETE and the id in the path. Like the new route, it
        // refuses the daily pick with 409.
        assertEquals(409, send("DELETE", "/api/wall/delete/toppicks/" + daily, null, Map.of("Authorization", admin)).statusCode());
        long spare = json(post("/api/wall/create/toppicks", Map.of("quote", unique("q"), "quote_es", "q"), admin)).get("top_picks_id").asLong();
        assertEquals(200, send("DELETE", "/api/wall/delete/toppicks/" + spare, null, Map.of("Authorization", admin)).statusCode());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM top_picks WHERE top_picks_id = ?", Integer.class, spare));
    }
}
