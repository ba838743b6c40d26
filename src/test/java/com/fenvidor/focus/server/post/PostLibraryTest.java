/*
 * Drives the resource library through its HTTP endpoints. An admin creates, edits and deletes
 * posts, and a student then browses them by category and content filters, toggles favourites and
 * earns streaks. The helpers `category` and `content` create fresh, uniquely named taxonomy rows,
 * so each test's filters match only its own posts. `savePost` sends the whole post as query
 * parameters. `browse` posts a paging body and asserts a 200. Assertions check both the JSON
 * responses and the rows left in the database through `jdbc`.
 */
package com.fenvidor.focus.server.post;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// The resource library: admin creates, edits, deletes posts; a student browses them with filters and keeps favourites.
class PostLibraryTest extends ServerTest {

    /**
     * `String.valueOf` lets ids and other non-strings be encoded too.
     */
    private static String enc(Object s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    /**
     * Creates a category with a unique name and status 1 and returns the id from the response.
     * Because every test uses its own category, a category filter finds only that test's posts.
     */
    private static long category(String token) {
        return json(post("/api/category/create/category", Map.of("category_name", unique("c"), "category_name_es", "c",
                "status", 1), token)).get("category_id").asLong();
    }

    private static long content(String token) {
        return json(post("/api/content/create/content", Map.of("content_name", unique("c"), "content_name_es", "c",
                "status", 1), token)).get("content_id").asLong();
    }

    /**
     * Every field travels in the query string with a null body. `extra` is prepended as is, so it
     * must end in "&", e.g. "post_id=42&" for an edit. Moods are fixed at 1,2 and standards at 1;
     * the first test reads the moods back from post_mood.
     */
    private static HttpResponse<String> savePost(String path, String token, String extra, String title, long category,
                                                 long content) {
        String query = extra + "post_title=" + enc(title) + "&post_title_es=t&post_description=d&post_description_es=d"
                + "&post_cover_image_url=" + enc("http://img/x.jpg") + "&post_type=ARTICLE&categories=" + category
                + "&contents=" + content + "&moods=1,2&standards=1";
        return send("POST", path + "?" + query, null, Map.of("Authorization", token));
    }

    /**
     * Defaults are page 0, size 50, newest post_id first. They are put in before `filters`, so a
     * filter with the same key overrides them.
     */
    private static JsonNode browse(String token, Map<String, Object> filters) {
        Map<String, Object> body = new HashMap<>(Map.of("pageNo", 0, "pageSize", 50, "sortBy", "post_id", "orderBy", "desc"));
        body.putAll(filters);
        HttpResponse<String> r = post("/api/post/get/posts", body, token);
        assertEquals(200, r.statusCode(), r.body());
        return json(r);
    }

    /**
     * `findValues` collects every post_id field under "content" at any depth, in document order.
     * That order follows the page's sort.
     */
    private static List<Long> ids(JsonNode page) {
        return page.get("content").findValues("post_id").stream().map(JsonNode::asLong).toList();
    }

    @Test
    void adminCreatesEditsAndDeletesAPostThatStudentsFindByItsFilters() throws InterruptedException {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 1);
        long first = category(admin), second = category(admin), content = content(admin);
        // The post is created with the first category, and the edit below switches it to the
        // second.
        HttpResponse<String> created = savePost("/api/post/create/post", admin, "", unique("Breathe "), first, content);
        assertEquals(200, created.statusCode(), created.body());
        long postId = json(created).get("post_id").asLong();
        assertEquals(List.of(1L, 2L), jdbc.queryForList("SELECT mood_id FROM post_mood WHERE post_id = ? ORDER BY mood_id",
                Long.class, postId));

        String title = unique("Relax ");
        // Editing replaces the category links rather than adding to them, so post_category
        // afterwards holds only `second`.
        HttpResponse<String> edited = savePost("/api/post/edit/post", admin, "post_id=" + postId + "&", title, second, content);
        assertEquals(200, edited.statusCode(), edited.body());
        assertEquals(title, jdbc.queryForObject("SELECT post_title FROM post WHERE post_id = ?", String.class, postId));
        assertEquals(List.of(second), jdbc.queryForList("SELECT category_id FROM post_category WHERE post_id = ?",
                Long.class, postId));

        JsonNode found = browse(room.studentToken(), Map.of("categories", String.valueOf(second), "contents", String.valueOf(content)));
        assertEquals(List.of(postId), ids(found));
        assertEquals(second, found.at("/content/0/categories/0/category_id").asLong(), found.toString());
        // After the edit the first category has no post, which shows the old link was removed.
        assertTrue(browse(room.studentToken(), Map.of("categories", String.valueOf(first))).get("content").isEmpty());
        // The title is unique, so the title search on this second listing endpoint returns exactly
        // this post.
        JsonNode open = json(post("/api/post/get-posts", Map.of("post_title", title, "pageNo", 0, "pageSize", 10,
                "sortBy", "post_id", "orderBy", "asc"), room.studentToken()));
        assertEquals(List.of(postId), ids(open));

        // An unknown id gives 404, and an empty id list for deletion is refused with 409.
        assertEquals(404, savePost("/api/post/edit/post", admin, "post_id=999999999&", title, second, content).statusCode());
        assertEquals(409, post("/api/post/delete/posts", Map.of("post_ids", List.of()), admin).statusCode());
        HttpResponse<String> deleted = post("/api/post/delete/posts", Map.of("post_ids", List.of(postId)), admin);
        assertEquals(200, deleted.statusCode(), deleted.body());
        // Polls the deleted flag up to 50 times at 100 ms intervals, about five seconds, before
        // the final assertion.
        for (int i = 0; i < 50 && !jdbc.queryForObject("SELECT deleted FROM post WHERE post_id = ?", Boolean.class, postId); i++) {
            Thread.sleep(100); // the service deletes asynchronously
        }
        assertTrue(jdbc.queryForObject("SELECT deleted FROM post WHERE post_id = ?", Boolean.class, postId));
        // Soft-deleted posts no longer appear when students browse.
        assertTrue(browse(room.studentToken(), Map.of("categories", String.valueOf(second))).get("content").isEmpty());
    }

    @Test
    void deleteAllRemovesEveryPostFromTheLibrary() throws InterruptedException {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        HttpResponse<String> created = savePost("/api/post/create/post", admin, "", unique("Stretch "), category(admin), content(admin));
        long postId = json(created).get("post_id").asLong();
        assertEquals(200, post("/api/post/delete/all/posts", null, admin).statusCode());
        for (int i = 0; i < 50 && !jdbc.queryForObject("SELECT deleted FROM post WHERE post_id = ?", Boolean.class, postId); i++) {
            Thread.sleep(100);
        }
        // Counts undeleted posts across the whole table, not just this one, so "delete all" must
        // reach every post.
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM post WHERE deleted = false", Integer.class));
    }

    @Test
    void studentTogglesAFavouriteAndSeesOnlyFavourites() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        Classroom room = StudentFlowFixtures.classroom(jdbc, admin, 1);
        long category = category(admin), content = content(admin);
        long kept = json(savePost("/api/post/create/post", admin, "", unique("A "), category, content)).get("post_id").asLong();
        long other = json(savePost("/api/post/create/post", admin, "", unique("B "), category, content)).get("post_id").asLong();

        HttpResponse<String> added = post("/api/post/add-remove-from-favorite", Map.of("post_id", kept), room.studentToken());
        assertEquals(200, added.statusCode(), added.body());
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM favorite WHERE student_id = ? AND post_id = ?",
                Integer.class, room.studentId(), kept));
        assertEquals(List.of(kept), StudentFlowFixtures.ids(json(post("/api/favorite/get-post-ids-by-student-id",
                Map.of("student_id", room.studentId()), admin))));
        // `showOnlyFavorites` limits the page to favoured posts and marks each with favorite=true.
        JsonNode favourites = browse(room.studentToken(), Map.of("categories", String.valueOf(category), "showOnlyFavorites", true));
        assertEquals(List.of(kept), ids(favourites));
        assertTrue(favourites.at("/content/0/favorite").asBoolean(), favourites.toString());
        JsonNode all = browse(room.studentToken(), Map.of("categories", String.valueOf(category)));
        // Sorting by post_id descending puts `other`, created second, first, so entry 0 is the
        // post that is not a favourite.
        assertEquals(List.of(other, kept), ids(all));
        assertFalse(all.at("/content/0/favorite").asBoolean());

        HttpResponse<String> removed = post("/api/post/add-remove-from-favorite", Map.of("post_id", kept), room.studentToken());
        assertEquals(200, removed.statusCode(), removed.body());
        assertFalse(json(removed).get("message").asText().equals(json(added).get("message").asText()));
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM favorite WHERE student_id = ?", Integer.class, room.studentId()));
        // Toggling a favourite on an unknown post gives 404.
        assertEquals(404, post("/api/post/add-remove-from-favorite", Map.of("post_id", 999999999), room.studentToken()).statusCode());

        // browsing the library earned its streak; saving as many posts as the SAVED_VIDEOS streak asks earns that one
        String earned = "SELECT count(*) FROM student_streak ss JOIN streak s ON s.streak_id = ss.streak_id"
                + " WHERE ss.student_id = ? AND s.streak_type = ?";
        assertEquals(1, jdbc.queryForObject(earned, Integer.class, room.studentId(), "RESOURCE_LIBRARY"));
        // The streak needs `occurrence` saves, taking the smallest threshold defined. Each loop
        // pass creates a new post and favours it, and the last response must report the
        // SAVED_VIDEOS streak.
        int needed = jdbc.queryForObject("SELECT min(occurrence) FROM streak WHERE streak_type = 'SAVED_VIDEOS'", Integer.class);
        JsonNode last = null;
        for (int i = 0; i < needed; i++) {
            long p = json(savePost("/api/post/create/post", admin, "", unique("S "), category, content)).get("post_id").asLong();
            last = json(post("/api/post/add-remove-from-favorite", Map.of("post_id", p), room.studentToken()));
        }
        assertEquals("SAVED_VIDEOS", last.at("/streak/streak_type").asText(), last.toString());
        assertEquals(1, jdbc.queryForObject(earned, Integer.class, room.studentId(), "SAVED_VIDEOS"));
    }

    @Test
    void linkControllersReplaceAPostsLinksAndFindThem() {
        String admin = StudentFlowFixtures.adminToken(jdbc);
        long category = category(admin), content = content(admin);
        long postId = json(savePost("/api/post/create/post", admin, "", unique("L "), category, content)).get("post_id").asLong();
        for (String[] kind : new String[][]{{"category", "" + category(admin)}, {"content", "" + content(admin)},
                {"mood", "3"}, {"standard", "2"}}) {
            String base = "/api/post-" + kind[0];
            long id = Long.parseLong(kind[1]);
            HttpResponse<String> replaced = post(base + "/create", Map.of("post_id", postId, kind[0] + "_ids", List.of(id)), admin);
            assertEquals(201, replaced.statusCode(), kind[0] + " " + replaced.body());
            assertEquals(List.of(id), jdbc.queryForList("SELECT " + kind[0] + "_id FROM post_" + kind[0] + " WHERE post_id = ?",
                    Long.class, postId), kind[0]);
            JsonNode postIds = json(post(base + "/get-post-ids-by-" + kind[0] + "-ids", Map.of(kind[0] + "_ids", List.of(id)), admin));
            assertTrue(StudentFlowFixtures.ids(postIds).contains(postId), kind[0] + " " + postIds);
            JsonNode links = json(post(base + "/get-post-" + kind[0] + "-list-by-post-ids", Map.of("post_ids", List.of(postId)), admin));
            // Exactly one link remains, so the create call replaced the link set from `savePost`
            // instead of adding to it.
            assertEquals(1, links.size(), kind[0] + " " + links);
            assertEquals(id, links.get(0).get(kind[0] + "_id").asLong(), kind[0]);
        }
    }
}
