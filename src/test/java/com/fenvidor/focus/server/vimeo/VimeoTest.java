/*
 * Registers videos with the local oEmbed service on port 18105 and reads their details through the
 * API. It then checks that a video post stores the oEmbed HTML and picks up a changed title after
 * the sync endpoint runs. holdVideo has to be called before any read of a URL, because the details
 * returned are the ones registered for it.
 */
package com.fenvidor.focus.server.vimeo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// Vimeo oEmbed details come from the Vimeo stand-in (18105); the maintenance sync re-reads them for every video post.
class VimeoTest extends ServerTest {

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Registers a URL with a title and a fixed duration of 61 seconds as a form-encoded POST.
     * Calling it again for the same URL sets the title that later reads see.
     */
    private static void holdVideo(String url, String title) {
        HttpResponse<String> held = send("POST", "http://127.0.0.1:18105/_stub/videos", "url=" + enc(url) + "&title=" + enc(title)
                + "&duration=61", Map.of("Content-Type", "application/x-www-form-urlencoded"));
        assertEquals(200, held.statusCode(), held.body());
    }

    @Test
    void oEmbedDetailsAreReadAndVideoPostsAreResynced() throws InterruptedException {
        String token = AdminLogin.token(jdbc);
        // 100000000 plus up to 800000000 gives a random nine-digit id, so each run uses its own
        // video URL.
        String url = "https://vimeo.com/" + (100000000L + (long) (Math.random() * 800000000L));
        String before = unique("Before");
        holdVideo(url, before);
        JsonNode details = json(post("/api/vimeo/get-vimeo-video-details-oEmbed-by-video-url", Map.of("video_url", url), token));
        assertEquals(61, details.get("duration").asLong(), details.toString());
        assertTrue(details.get("html").asText().contains(before));
        HttpResponse<String> unknown = post("/api/vimeo/get-vimeo-video-details-oEmbed-by-video-url",
                Map.of("video_url", "https://vimeo.com/1"), token);
        // A URL that was never registered still answers 200, but with an empty body.
        assertEquals(200, unknown.statusCode());
        assertTrue(unknown.body().isEmpty(), unknown.body());

        long category = json(post("/api/category/create/category", Map.of("category_name", unique("c"), "category_name_es", "c",
                "status", 1), token)).get("category_id").asLong();
        // The post is created from query parameters rather than a JSON body, and the new category
        // id fills both categories and contents.
        String query = "post_title=t&post_title_es=t&post_description=d&post_description_es=d&post_video_url=" + enc(url)
                + "&post_type=VIDEO&categories=" + category + "&contents=" + category + "&moods=1&standards=1";
        long postId = json(send("POST", "/api/post/create/post?" + query, null, Map.of("Authorization", token))).get("post_id").asLong();
        String html = "SELECT o_embed_html FROM post WHERE post_id = ?";
        assertTrue(jdbc.queryForObject(html, String.class, postId).contains(before));

        String after = unique("After");
        holdVideo(url, after);
        assertEquals(200, get("/api/post/sync-all-resource-library-posts", token).statusCode());
        // Checks every 100 ms for about ten seconds at most, and stops early once the stored HTML
        // shows the new title.
        for (int i = 0; i < 100 && !jdbc.queryForObject(html, String.class, postId).contains(after); i++) {
            Thread.sleep(100); // the sync runs in its own thread
        }
        assertTrue(jdbc.queryForObject(html, String.class, postId).contains(after));
    }
}
