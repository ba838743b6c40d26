/*
 * Runs the stock-image lifecycle through the API and checks each step against the wall_post_image
 * table. An admin creates an image, updates its Spanish title and reads it back. A student is
 * refused creation but can list images filtered by title, and the list rewrites each URL to the
 * requested width. The admin then deletes the image, and a second delete gives 404.
 */
package com.fenvidor.focus.server.wallpostimage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// Stock WOW images: the admin manages them; the list serves Cloudinary URLs resized to the asked width.
class WallPostImageTest extends ServerTest {

    @Test
    void adminManagesStockImagesAndTheListResizesThem() {
        String admin = AdminLogin.token(jdbc);
        // The title is unique, so the title filter below matches only this image.
        String title = unique("Sunset ");
        // The URL contains an /upload/ segment, which the list rewrites to add the width.
        String url = "https://res.cloudinary.com/demo/image/upload/v12345/" + unique("sun") + ".jpg";
        HttpResponse<String> created = post("/api/wall-post-image/create", Map.of("title", title, "title_es", "Atardecer",
                "url", url, "url_es", url), admin);
        assertEquals(200, created.statusCode(), created.body());
        long id = json(created).get("wall_post_image_id").asLong();
        assertEquals(url, jdbc.queryForObject("SELECT url FROM wall_post_image WHERE wall_post_image_id = ?", String.class, id));

        // Update sends every field again; only title_es differs from the created values.
        HttpResponse<String> updated = post("/api/wall-post-image/update", Map.of("wall_post_image_id", id, "title", title,
                "title_es", "Ocaso", "url", url, "url_es", url), admin);
        assertEquals(200, updated.statusCode(), updated.body());
        assertEquals("Ocaso", jdbc.queryForObject("SELECT title_es FROM wall_post_image WHERE wall_post_image_id = ?", String.class, id));
        // get-by-id returns the updated value, not a stale copy.
        assertEquals("Ocaso", json(post("/api/wall-post-image/get-by-id", Map.of("id", id), admin)).get("title_es").asText());

        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        // Any 4xx is accepted as the refusal.
        int refused = post("/api/wall-post-image/create", Map.of("title", "x", "url", url), room.studentToken()).statusCode();
        assertEquals(4, refused / 100, "a student may not add stock images: " + refused);
        // Filtered by this title with image_width 320, the list must hold exactly one entry.
        JsonNode page = json(post("/api/wall-post-image/get-wall-post-images", Map.of("title", title, "image_width", 320,
                "pageNo", 0, "pageSize", 10, "sortBy", "wall_post_image_id", "orderBy", "desc"), room.studentToken()));
        assertEquals(1, page.get("content").size(), page.toString());
        String resized = page.at("/content/0/url").asText();
        // Example: .../image/upload/v12345/sunX.jpg is expected as
        // .../image/upload/w_320/v12345/sunX.jpg; startsWith allows anything the server appends
        // after it.
        assertTrue(resized.startsWith(url.replace("/upload/", "/upload/w_320/")), resized);

        HttpResponse<String> deleted = post("/api/wall-post-image/delete", Map.of("wall_post_image_id", id), admin);
        assertEquals(200, deleted.statusCode(), deleted.body());
        // Delete removes the row entirely rather than flagging it.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM wall_post_image WHERE wall_post_image_id = ?", Integer.class, id));
        // The second delete finds no row and gives 404.
        assertEquals(404, post("/api/wall-post-image/delete", Map.of("wall_post_image_id", id), admin).statusCode());
    }
}
