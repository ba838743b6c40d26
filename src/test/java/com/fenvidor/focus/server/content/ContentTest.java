/*
 * Walks one content item through its whole life with an admin token, checking each step in the
 * HTTP reply and in the content table. The unique name makes the name-filtered listing find
 * exactly one match. After the delete, both a read and an update of the same id answer 404.
 */
package com.fenvidor.focus.server.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;

// The resource library's content types: create, read, update, list, delete.
class ContentTest extends ServerTest {

    @Test
    void contentIsCreatedReadUpdatedListedAndDeleted() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        String name = unique("Video");
        HttpResponse<String> created = post("/api/content/create/content",
                Map.of("content_name", name, "content_name_es", name + " es", "status", 1), admin);
        assertEquals(200, created.statusCode(), created.body());
        long id = json(created).get("content_id").asLong();
        assertEquals(name, jdbc.queryForObject("SELECT content_name FROM content WHERE content_id = ?", String.class, id));
        assertEquals(name + " es", json(get("/api/content/get/content/" + id, admin)).get("content_name_es").asText());

        HttpResponse<String> updated = post("/api/content/update/content",
                Map.of("content_id", id, "content_name", name + "X", "content_name_es", name + " es", "status", 0), admin);
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals(0, jdbc.queryForObject("SELECT status FROM content WHERE content_id = ?", Integer.class, id));

        // Filters by the unique name, so totalElements 1 shows the filter matched only this item.
        JsonNode page = json(post("/api/content/get/contents",
                Map.of("content_name", name, "pageNo", 0, "pageSize", 5, "sortBy", "content_id", "orderBy", "asc"), admin));
        assertEquals(1, page.get("totalElements").asInt(), page.toString());
        assertEquals(name + "X", page.at("/content/0/content_name").asText());
        JsonNode byIds = json(post("/api/content/get-contents-by-ids", Map.of("ids", List.of(id)), admin));
        assertEquals(id, byIds.at("/0/content_id").asLong());

        // The delete removes the row outright; the count after it is 0.
        assertEquals(200, send("DELETE", "/api/content/delete/content/" + id, null, Map.of("Authorization", admin)).statusCode());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM content WHERE content_id = ?", Integer.class, id));
        assertEquals(404, get("/api/content/get/content/" + id, admin).statusCode());
        // The update of the deleted id answers 404 as well, even with a body that sends only the
        // name.
        assertEquals(404, post("/api/content/update/content", Map.of("content_id", id, "content_name", "n"), admin).statusCode());
    }
}
