/*
 * Reads the seeded mood catalogues through their endpoints and compares them with the database
 * rows, so the checks hold whatever the seed contents are, with order taken from sort_index. The
 * seed ("fill") endpoints insert rows every time they are called, so their effect is measured as a
 * count difference before and after, never as an absolute total. The last test writes the
 * feels-like and looks-like texts that the links point at, because the full sub-mood lookup reads
 * them.
 */
package com.fenvidor.focus.server.submood;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.ServerTest;

// The catalogues the mood check-in reads: standards and grade bands, moods per standard, mood colours, sub-moods
// with their "feels like" / "looks like" texts. The feels_like and looks_like text rows have no endpoint (the seed
// endpoints only link ids to them), so the texts the links point at are inserted.
class MoodCatalogueTest extends ServerTest {

    /**
     * Collects one numeric field from each element of a JSON array, keeping the array's order.
     */
    private static List<Long> ids(JsonNode list, String field) {
        List<Long> ids = new ArrayList<>();
        list.forEach(o -> ids.add(o.get(field).asLong()));
        return ids;
    }

    @Test
    void standardsAndGradeBands() {
        String t = Accounts.admin(jdbc).token();
        // A null token, so the standards list is readable without signing in. The seed has 13
        // standards.
        JsonNode standards = json(get("/api/standard/get/standards", null));
        assertEquals(13, standards.size());
        // All standards come back ordered by id.
        assertEquals(List.of(1L, 2L, 3L), ids(json(post("/api/standard/get-all-standards", null, t)), "standard_id").subList(0, 3));
        assertEquals("K", json(get("/api/standard/get/standard/1", t)).get("standard_name").asText());
        HttpResponse<String> missing = get("/api/standard/get/standard/99999", t);
        assertEquals(404, missing.statusCode());
        // A missing id returns 404 with a fixed message in the body.
        assertEquals("The standard is not found.", json(missing).get("message").asText());
        // Ids requested as 4, 1 come back as 1, 4, so results are ordered by id, not by request
        // order.
        assertEquals(List.of(1L, 4L), ids(json(post("/api/standard/get-standards-by-ids", Map.of("ids", List.of(4, 1)), t)), "standard_id"));
        // Standard 5's name is "4", so a standard's name and its id differ.
        assertEquals("4", json(post("/api/standard/get-by-id", Map.of("standard_id", 5), t)).get("standard_name").asText());

        // Compares the raw body, so the exact JSON text of the id array is checked.
        assertEquals("[1,2,3]", post("/api/standard/get-k-2-standard-ids", null, t).body());
        assertEquals("[4,5,6]", post("/api/standard/get-3-5-standard-ids", null, t).body());
        assertEquals("[7,8,9,10,11,12,13]", post("/api/standard/get-6-12-standard-ids", null, t).body());
    }

    @Test
    void moodColoursAreMadeByAnyoneButSeededByTheAdminOnly() {
        String t = Accounts.admin(jdbc).token();
        // A random id from a wide range, so a colour created here does not collide with seeded
        // rows or earlier runs.
        long moodId = ThreadLocalRandom.current().nextLong(100_000, 1_000_000_000);
        HttpResponse<String> made = post("/api/mood-and-color", Map.of("mood_id", moodId, "color_primary", "#010101",
                "color_secondary", "#020202", "color_tertiary", "#030303"), t);
        assertEquals(201, made.statusCode(), made.body());
        JsonNode colour = json(post("/api/mood-and-color/get-mood-and-color-by-mood-id", Map.of("mood_id", moodId), t));
        assertEquals("#010101", colour.get("color_primary").asText());
        assertEquals("#030303", colour.get("color_tertiary").asText());

        // Counts one seeded colour row. Each fill inserts it again, so only the difference from
        // before is asserted.
        String countFearful = "select count(*) from mood_and_color where mood_id = 14 and color_primary = '#FF6E01'";
        int before = jdbc.queryForObject(countFearful, Integer.class);
        String teacher = Accounts.instructor(Accounts.school(t).id()).token();
        // An instructor is refused with 401, and the unchanged count shows nothing was inserted.
        assertEquals(401, post("/api/mood-and-color/fill-mood-and-color", null, teacher).statusCode());
        assertEquals(before, jdbc.queryForObject(countFearful, Integer.class));
        assertEquals(201, post("/api/mood-and-color/fill-mood-and-color", null, t).statusCode());
        // The admin's fill adds exactly one more copy of the row.
        assertEquals(before + 1, jdbc.queryForObject(countFearful, Integer.class));
    }

    @Test
    void moodsAndSubMoodsPerStandard() {
        String t = Accounts.admin(jdbc).token();
        // The expected ids come from the table ordered by sort_index, so the endpoint must return
        // that same order.
        List<Long> k = jdbc.queryForList("select mood_id from mood_and_standard where standard_id = 1 order by sort_index", Long.class);
        assertEquals(k, ids(json(post("/api/mood-and-standard/get-mood-and-standard-by-standard-id", Map.of("standard_id", 1), t)), "mood_id"));
        List<Long> seventh = jdbc.queryForList("select mood_id from mood_and_standard where standard_id = 7 order by sort_index", Long.class);
        // This endpoint returns a bare array of ids, converted to List<Long> for the comparison.
        assertEquals(seventh, JSON.convertValue(json(post("/api/mood-and-standard/get-mood-ids-by-standard-id", Map.of("standard_id", 7), t)),
                JSON.getTypeFactory().constructCollectionType(List.class, Long.class)));

        Map<String, Object> happyThird = Map.of("mood_id", 1, "standard_id", 4);
        // Only links with top_sub_mood_id 0 are expected, matching what the endpoint lists.
        List<Long> links = jdbc.queryForList("select sub_mood_id from sub_mood_and_standard where mood_id = 1 and standard_id = 4"
                + " and top_sub_mood_id = 0 order by sort_index", Long.class);
        assertEquals(links, ids(json(post("/api/sub-mood-and-standard/get-sub-mood-and-standards-by-mood-id-and-standard-id", happyThird, t)), "sub_mood_id"));
        assertEquals(jdbc.queryForObject("select count(*) from sub_mood_and_standard", Integer.class),
                json(post("/api/sub-mood-and-standard/get-all-sub-mood-and-standards", null, t)).size());
        JsonNode one = json(post("/api/sub-mood-and-standard/get-by-mood-id-and-standard-id-and-sub-mood-id",
                Map.of("mood_id", 1, "standard_id", 4, "sub_mood_id", links.get(0)), t));
        // The colour stored on the first link for mood 1 and standard 4.
        assertEquals("#FFC200", one.get("color").asText());

        // The sub-mood endpoints are read here with an instructor's token, not the admin's.
        String student = Accounts.instructor(Accounts.school(t).id()).token();
        JsonNode subMoods = json(post("/api/sub-mood/get-sub-moods-by-mood-id-and-standard-id", happyThird, student));
        assertEquals(links, ids(subMoods.get("sub_moods"), "sub_mood_id"));
        // The first sub-mood's Spanish text in the response.
        assertEquals("Contento", subMoods.at("/sub_moods/0/text_es").asText());
        assertEquals(jdbc.queryForObject("select count(*) from sub_mood", Integer.class),
                json(post("/api/sub-mood/get-all-sub-moods", null, student)).size());
    }

    @Test
    void feelsAndLooksLikeSeedsCoverGrades3To12AndReachTheSubMoods() {
        String t = Accounts.admin(jdbc).token();
        // %s is filled with feels_like or looks_like to name the link table.
        String perStandard = "select count(*) from sub_mood_and_%s where standard_id = ?";
        for (String kind : List.of("feels_like", "looks_like")) {
            // Size 14 so the index equals the standard id 1 to 13. Index 0 is unused.
            int[] before = new int[14];
            for (int s = 1; s <= 13; s++) before[s] = jdbc.queryForObject(perStandard.formatted(kind), Integer.class, s);
            // Builds the seed path from the kind, for example feels_like becomes
            // /api/sub-mood-and-feels-like/fill-sub-mood-and-feels-like.
            String path = "/api/sub-mood-and-" + kind.replace('_', '-') + "/fill-sub-mood-and-" + kind.replace('_', '-');
            HttpResponse<String> filled = post(path, null, t);
            assertEquals(200, filled.statusCode(), kind + filled.body());
            // The rows added for standard 4 stand for the whole 3 to 5 band.
            int added = jdbc.queryForObject(perStandard.formatted(kind), Integer.class, 4) - before[4];
            assertTrue(added > 0, kind);
            for (int s = 1; s <= 13; s++) {
                // Standards 1 to 3 gain nothing, 4 to 6 gain the same as standard 4, and 7 to 13
                // the same as standard 7. For example s = 5 expects added, and s = 2 expects 0.
                int expected = s <= 3 ? 0 : s <= 6 ? added : jdbc.queryForObject(perStandard.formatted(kind), Integer.class, 7) - before[7];
                assertEquals(expected, jdbc.queryForObject(perStandard.formatted(kind), Integer.class, s) - before[s], kind + " standard " + s);
            }
        }

        // Happy, 7th grade: the first sub-mood with a feels-like and a looks-like link, their texts in both languages
        Map<String, Object> link = jdbc.queryForMap("select f.sub_mood_id, f.feels_like_id, l.looks_like_id from sub_mood_and_feels_like f"
                + " join sub_mood_and_looks_like l on l.standard_id = f.standard_id and l.mood_id = f.mood_id and l.sub_mood_id = f.sub_mood_id"
                + " where f.standard_id = 7 and f.mood_id = 1 limit 1");
        // every text a linked sub-mood points at must exist, or the sub-mood lookup fails: give each one a text
        String feels = unique("Warm ");
        String looks = unique("Smiling ");
        for (String kind : List.of("feels_like", "looks_like")) {
            String text = kind.startsWith("feels") ? feels : looks;
            // Writes a text for every id linked under standard 7 and mood 1. Each text is the
            // prefix plus the id, and the Spanish one adds " es". The MySQL upsert overwrites any
            // existing text, so the expected values are known.
            for (Long id : jdbc.queryForList("select distinct %s_id from sub_mood_and_%s where standard_id = 7 and mood_id = 1".formatted(kind, kind), Long.class)) {
                jdbc.update("insert into %s (%s_id, text, text_es, created_at) values (?, ?, ?, now())".formatted(kind, kind)
                        + " on duplicate key update text = values(text), text_es = values(text_es)", id, text + id, text + id + " es");
            }
        }
        // Turns the prefixes into the exact texts written for the chosen link's ids.
        feels += link.get("feels_like_id");
        looks += link.get("looks_like_id");

        Map<String, Object> key = Map.of("mood_id", 1, "standard_id", 7, "sub_mood_id", link.get("sub_mood_id"));
        assertTrue(ids(json(post("/api/sub-mood-and-feels-like/get-sub-mood-and-feels-likes-by-mood-id-and-standard-id-and-sub-mood-id", key, t)),
                "feels_like_id").contains(((Number) link.get("feels_like_id")).longValue()));
        assertTrue(ids(json(post("/api/sub-mood-and-looks-like/get-sub-mood-and-looks-likes-by-mood-id-and-standard-id-and-sub-mood-id", key, t)),
                "looks_like_id").contains(((Number) link.get("looks_like_id")).longValue()));
        JsonNode feelsLike = json(post("/api/feels-like/get-feels-likes-by-feels-like-ids", Map.of("feels_like_ids", List.of(link.get("feels_like_id"))), t));
        // Looking up by feels-like id returns the text written above.
        assertEquals(feels + " es", feelsLike.at("/0/text_es").asText());
        JsonNode looksLike = json(post("/api/looks-like/get-looks-likes-by-looks-like-ids", Map.of("looks_like_ids", List.of(link.get("looks_like_id"))), t));
        assertEquals(looks, looksLike.at("/0/text").asText());

        String token = Accounts.instructor(Accounts.school(t).id()).token();
        // The full lookup embeds the linked texts, so a plain string search of the JSON finds
        // both.
        JsonNode subMoods = json(post("/api/sub-mood/get-sub-moods-by-mood-id-and-standard-id", Map.of("mood_id", 1, "standard_id", 7), token));
        String all = subMoods.toString();
        assertTrue(all.contains(feels + " es") && all.contains(looks), all);
    }
}
