/*
 * Inserts one active and one inactive update, then checks that the list endpoint returns only
 * active rows, with the lowest sort_index first.
 */
package com.fenvidor.focus.server.upcomingupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.ServerTest;

// "What's new": the active upcoming updates in their order (/api/upcoming-update).
class UpcomingUpdateTest extends ServerTest {

    @Test
    void activeUpdatesInSortOrder() {
        String token = Accounts.admin(jdbc).token();
        // No endpoint writes upcoming updates.
        String early = unique("early"), hidden = unique("hidden");
        // New ids follow the current maximum so they don't clash. On an empty table the maximum is
        // null, and unboxing it into long throws.
        long id = jdbc.queryForObject("select max(upcoming_update_id) from upcoming_update", Long.class);
        String sql = "insert into upcoming_update (upcoming_update_id, text, text_es, active, sort_index, created_at, updated_at) values (?, ?, 'es', ?, ?, now(), now())";
        // -100 minus the max id sorts below any index earlier runs of this test wrote, because the
        // max grows with each run. With max 40, for example, this row gets -140 and must come
        // first.
        jdbc.update(sql, id + 1, early, true, -100 - id);
        jdbc.update(sql, id + 2, hidden, false, -200 - id);
        var r = get("/api/upcoming-update/get-all-upcoming-update", token);
        assertEquals(200, r.statusCode(), r.body());
        JsonNode updates = json(r);
        assertEquals(early, updates.get(0).get("text").asText(), r.body());
        List<String> texts = updates.findValuesAsText("text");
        assertFalse(texts.contains(hidden));
        // The reply size must equal the number of active rows, so no inactive row may appear in
        // it.
        assertEquals(jdbc.queryForObject("select count(*) from upcoming_update where active = 1", Integer.class), updates.size());
    }
}
