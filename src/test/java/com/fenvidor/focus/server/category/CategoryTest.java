/*
 * Takes one category through its whole life as the admin. It is created, its Spanish name is
 * checked in the table, then it is updated, found in a page filtered by name, and read by id, by a
 * list of ids and in the full list. Finally it is deleted, and a read, a second delete and an
 * update of that id must each answer 404. Every step uses the id returned by create, so the steps
 * must run in this order.
 */
package com.fenvidor.focus.server.category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// Resource categories: the admin's page/create/update/delete and the reads the post service makes.
class CategoryTest extends ServerTest {

    @Test
    void adminManagesACategoryAndItIsReadBack() {
        String admin = AdminLogin.token(jdbc);
        // The unique name keeps other runs' rows out of the name-filtered page, so that page holds
        // exactly one entry.
        String name = unique("Calm");
        HttpResponse<String> created = post("/api/category/create/category", Map.of("category_name", name,
                "category_name_es", "Calma", "status", 1), admin);
        assertEquals(200, created.statusCode(), created.body());
        long id = json(created).get("category_id").asLong();
        assertEquals("Calma", jdbc.queryForObject("SELECT category_name_es FROM category WHERE category_id = ?", String.class, id));

        // Status moves from 1 to 0 here, yet the page query below still finds the row, so that
        // query does not drop inactive categories.
        HttpResponse<String> updated = post("/api/category/update/category", Map.of("category_id", id,
                "category_name", name + "x", "category_name_es", "Calmo", "status", 0), admin);
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals(name + "x", jdbc.queryForObject("SELECT category_name FROM category WHERE category_id = ?", String.class, id));

        // The filter sends the old name while the row now holds name+"x". Finding exactly one row
        // therefore shows the filter matches part of the name rather than the whole name.
        JsonNode page = json(post("/api/category/get/categories", Map.of("category_name", name, "pageNo", 0,
                "pageSize", 10, "sortBy", "category_id", "orderBy", "desc"), admin));
        assertEquals(1, page.get("content").size(), page.toString());
        assertEquals(id, page.at("/content/0/category_id").asLong());
        assertEquals("Calmo", json(get("/api/category/get/category/" + id, admin)).get("category_name_es").asText());
        JsonNode byIds = json(post("/api/category/get-categories-by-ids", Map.of("ids", List.of(id)), admin));
        assertEquals(1, byIds.size());
        // findValues gathers every category_id in the reply at any depth, so the check does not
        // depend on how the list is wrapped.
        assertTrue(json(post("/api/category/get/all/categories", null, admin)).findValues("category_id").stream()
                .anyMatch(n -> n.asLong() == id));

        // Delete goes through send, which puts the token straight into the Authorization header.
        HttpResponse<String> deleted = send("DELETE", "/api/category/delete/category/" + id, null, Map.of("Authorization", admin));
        assertEquals(200, deleted.statusCode(), deleted.body());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM category WHERE category_id = ?", Integer.class, id));
        // Once the row is gone, reading, deleting and updating that id all answer 404.
        assertEquals(404, get("/api/category/get/category/" + id, admin).statusCode());
        assertEquals(404, send("DELETE", "/api/category/delete/category/" + id, null, Map.of("Authorization", admin)).statusCode());
        assertEquals(404, post("/api/category/update/category", Map.of("category_id", id, "category_name", "n"), admin).statusCode());
    }
}
