/*
 * Registers a video with the Vimeo server on port 18105, giving a known duration of 187 seconds
 * and a thumbnail URL. It then creates a VIDEO post pointing at that video and checks the result.
 * The stored post and the returned DTO must take their duration from the video, and the stored
 * cover image must come from the video's thumbnail instead of the cover URL sent.
 */
package com.fenvidor.focus.server.post;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// A video post takes its duration and cover image from the Vimeo stand-in (18105).
class PostVimeoTest extends ServerTest {

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Test
    void videoPostCarriesVimeoDurationAndThumbnail() {
        String token = AdminLogin.token(jdbc);
        // A random nine-digit id from 100000000 to 899999999, so repeated runs rarely register the
        // same video URL.
        String url = "https://vimeo.com/" + (100000000L + (long) (Math.random() * 800000000L));
        String thumbnail = "http://127.0.0.1:18105/thumbs/" + unique("t") + ".jpg";
        HttpResponse<String> held = send("POST", "http://127.0.0.1:18105/_stub/videos", "url=" + enc(url)
                + "&title=Calm&duration=187&thumbnail_url=" + enc(thumbnail),
                Map.of("Content-Type", "application/x-www-form-urlencoded"));
        assertEquals(200, held.statusCode(), held.body());

        long category = json(post("/api/category/create/category", Map.of("category_name", unique("c"),
                "category_name_es", "c", "status", 1), token)).get("category_id").asLong();
        long content = json(post("/api/content/create/content", Map.of("content_name", unique("c"),
                "content_name_es", "c", "status", 1), token)).get("content_id").asLong();
        // The video URL is sent wrapped in spaces and the cover image points elsewhere. The
        // assertions below show the URL is trimmed before it is stored and the cover is replaced
        // by the thumbnail.
        String query = "post_title=" + enc(unique("Calm ")) + "&post_title_es=Calma&post_description=d&post_description_es=d"
                + "&post_cover_image_url=" + enc("http://elsewhere/x.jpg") + "&post_video_url=" + enc(" " + url + " ")
                + "&post_type=VIDEO&categories=" + category + "&contents=" + content + "&moods=1&standards=1";
        HttpResponse<String> created = send("POST", "/api/post/create/post?" + query, null, Map.of("Authorization", token));
        assertEquals(200, created.statusCode(), created.body());
        long postId = json(created).get("post_id").asLong();

        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM post WHERE post_id = ?", postId);
        assertEquals(187L, ((Number) row.get("post_duration")).longValue());
        assertEquals(thumbnail, row.get("post_cover_image_url"));
        assertEquals(url, row.get("post_video_url"));
        JsonNode dto = json(created);
        assertEquals(187, dto.get("post_duration").asLong());
    }
}
