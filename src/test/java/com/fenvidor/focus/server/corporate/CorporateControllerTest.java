/*
 * Drives the corporate endpoints over HTTP with admin and corporate logins made by fixtures, and
 * checks the resulting rows and mail. Each test builds its own corporate, so counts such as
 * totalElements 1 cover only that test's data. addParent is the common entry point: it posts
 * through the corporate, then finds the new parent_id by joining parent to account on username and
 * corporate. Ownership is tested by repeating calls with a second corporate's token, role limits
 * with the admin's token, and background delivery by polling the notification table.
 */
package com.fenvidor.focus.server.corporate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.OrganizationFixtures;
import com.fenvidor.focus.server.support.OrganizationFixtures.Login;
import com.fenvidor.focus.server.support.ServerTest;

// A corporate's parents, profile, dashboards and broadcast; the admin's corporate lists and switch.
class CorporateControllerTest extends ServerTest {

    /**
     * First page of ten, newest first. It is copied into a HashMap before a filter is added, since
     * Map.of is immutable.
     */
    private static final Map<String, Object> PAGE = Map.of("pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "desc");

    /** Adds a parent through the corporate and returns its parent_id. */
    private long addParent(Login corporate, String email) {
        HttpResponse<String> added = post("/api/corporate/add-parent",
                Map.of("first_name", "Pat", "last_name", "Parent", "email", email), corporate.token());
        assertEquals(200, added.statusCode(), added.body());
        // The parent's email becomes its account username; together with the corporate id this
        // finds exactly the row just added.
        return jdbc.queryForObject("SELECT p.parent_id FROM parent p JOIN account a ON a.account_id = p.account_id"
                + " WHERE a.username = ? AND p.corporate_id = ?", Long.class, email, corporate.id());
    }

    @Test
    void corporateAddsParentWhoIsMailedALoginAndListed() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        String email = unique("parent") + "@example.test";
        long parentId = addParent(corporate, email);

        // The login mail sent to the new parent must name its address.
        String mail = OrganizationFixtures.mailText(email);
        assertTrue(mail.contains(email), mail);
        JsonNode parents = json(post("/api/corporate/get/parents",
                Map.of("pageNo", 0, "pageSize", 10, "sortBy", "parent_id", "orderBy", "desc"), corporate.token()));
        // The corporate is new, so the one parent added is the only one it lists.
        assertEquals(1, parents.path("totalElements").asInt(), parents.toString());
        assertEquals(parentId, parents.path("content").get(0).path("parent_id").asLong(), parents.toString());
        HttpResponse<String> children = post("/api/corporate/get/child", null, corporate.token());
        assertEquals(200, children.statusCode(), children.body());

        // A malformed email is refused with 409.
        assertEquals(409, post("/api/corporate/add-parent", Map.of("first_name", "A", "last_name", "B", "email", "bad"), corporate.token()).statusCode());
        // The admin token gets 401: only a corporate may add parents this way.
        assertEquals(401, post("/api/corporate/add-parent", Map.of("first_name", "A", "last_name", "B", "email", unique("p") + "@example.test"), admin).statusCode());
    }

    @Test
    void corporateEditsDeletesAndResetsPasswordOfOnlyItsOwnParents() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        long parentId = addParent(corporate, unique("parent") + "@example.test");
        String newEmail = unique("renamed") + "@example.test";

        // One edit changes both the parent's names and its login username.
        assertEquals(200, post("/api/corporate/edit/parent", Map.of("parent_id", parentId, "first_name", "Kim",
                "last_name", "Lee", "email", newEmail), corporate.token()).statusCode());
        assertEquals(Map.of("first_name", "Kim", "last_name", "Lee", "username", newEmail),
                jdbc.queryForMap("SELECT p.first_name, p.last_name, a.username FROM parent p JOIN account a"
                        + " ON a.account_id = p.account_id WHERE p.parent_id = ?", parentId));

        assertEquals(200, post("/api/corporate/change-password/parent", Map.of("parent_id", parentId, "password", "Secret#77"), corporate.token()).statusCode());
        // The new password is mailed to the parent's new address.
        assertTrue(OrganizationFixtures.mailText(newEmail).contains("Secret#77"));
        // A short password such as "abc" is refused with 409.
        assertEquals(409, post("/api/corporate/change-password/parent", Map.of("parent_id", parentId, "password", "abc"), corporate.token()).statusCode());

        // A second corporate's edit, delete and password change of this parent all get 409 and
        // change nothing.
        Login other = OrganizationFixtures.corporate(admin);
        assertEquals(409, post("/api/corporate/edit/parent", Map.of("parent_id", parentId, "first_name", "X",
                "last_name", "Y", "email", newEmail), other.token()).statusCode());
        assertEquals(409, post("/api/corporate/delete/parent", Map.of("parent_id", parentId, "deleted", true), other.token()).statusCode());
        assertEquals(409, post("/api/corporate/change-password/parent", Map.of("parent_id", parentId, "password", "Other#123"), other.token()).statusCode());

        assertEquals(200, post("/api/corporate/delete/parent", Map.of("parent_id", parentId, "deleted", true), corporate.token()).statusCode());
        // The parent is only flagged as deleted; its row remains.
        assertEquals(true, jdbc.queryForObject("SELECT deleted FROM parent WHERE parent_id = ?", Boolean.class, parentId));
    }

    @Test
    void corporateEditsItsProfileAndGetsATokenForTheNewEmail() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        String email = unique("newcorp") + "@example.test";

        // The new username also changes the account's login.
        HttpResponse<String> edited = post("/api/corporate/edit/profile", Map.of("username", email, "corporate_name", "New Name",
                "corporate_image", "a.png", "corporate_image_2", "b.png", "address", "5 Bay St", "number_of_youth", 12,
                "focus_on", "BOTH"), corporate.token());
        assertEquals(200, edited.statusCode(), edited.body());
        assertEquals("New Name", json(edited).path("corporate_name").asText());
        assertEquals(Map.of("corporate_name", "New Name", "address", "5 Bay St", "username", email),
                jdbc.queryForMap("SELECT c.corporate_name, c.address, a.username FROM corporate c JOIN account a"
                        + " ON a.account_id = c.account_id WHERE c.corporate_id = ?", corporate.id()));
        // The reply carries a fresh Authorization header. A second edit with that token and the
        // same username is refused with 409.
        assertEquals(409, post("/api/corporate/edit/profile", Map.of("username", email, "corporate_name", "X"),
                edited.headers().firstValue("Authorization").orElseThrow()).statusCode());
    }

    @Test
    void corporateDashboardsAnswerForItsOwnData() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        String now = ZonedDateTime.now().toString();
        // A seven-day window ending now, with now also sent as the zone reference.
        Map<String, Object> range = Map.of("fromDate", ZonedDateTime.now().minusDays(7).toString(), "toDate", now, "zonedDateTime", now);

        // Each dashboard job answers 200 for a corporate with no parents yet.
        for (String job : new String[]{"happiness-altitude", "comprehensive-report", "leaderboard"}) {
            HttpResponse<String> response = post("/api/corporate/" + job, range, corporate.token());
            assertEquals(200, response.statusCode(), job + " " + response.body());
        }
        HttpResponse<String> daily = post("/api/corporate/the-daily-clymb", Map.of("today", now), corporate.token());
        assertEquals(200, daily.statusCode(), daily.body());
        // The admin token gets 401 from the corporate dashboards.
        assertEquals(401, post("/api/corporate/leaderboard", range, admin).statusCode());
    }

    @Test
    void corporateBroadcastsToItsParents() throws InterruptedException {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        long parentId = addParent(corporate, unique("parent") + "@example.test");
        // The call returns before delivery, so the row is awaited below.
        assertEquals(200, post("/api/corporate/send/notification/to/all/parents", Map.of("text", "Hello", "text_es", "Hola"), corporate.token()).statusCode());
        // sent from a thread of its own: wait for the parent's notification row
        String sql = "SELECT COUNT(*) FROM notification WHERE parent_id = ? AND text = 'Hello' AND notification_type = 'CORPORATE_NOTIFICATION'";
        // Polls up to 40 times at 250 ms, about ten seconds, until the row appears.
        for (int i = 0; i < 40 && jdbc.queryForObject(sql, Integer.class, parentId) == 0; i++) {
            Thread.sleep(250);
        }
        // Exactly one row: the parent is notified once.
        assertEquals(1, jdbc.queryForObject(sql, Integer.class, parentId));
        // Empty text is refused with 409.
        assertEquals(409, post("/api/corporate/send/notification/to/all/parents", Map.of("text", ""), corporate.token()).statusCode());
    }

    @Test
    void adminSwitchesCorporateBetweenActiveAndInactiveLists() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        // Uses the licensed fixture, which also returns the created record whose name the filter
        // below uses.
        Login corporate = OrganizationFixtures.licensed(jdbc, admin, "CORPORATE");
        Map<String, Object> byName = new java.util.HashMap<>(PAGE);
        byName.put("corporate_name", corporate.created().path("corporate_name").asText());

        assertEquals(1, json(post("/api/corporate/get/active/corporates", byName, admin)).path("totalElements").asInt());
        // Deactivating moves the corporate from the active list to the inactive one, as the next
        // counts show.
        assertEquals(200, post("/api/corporate/active-deactive", Map.of("corporate_id", corporate.id(), "active", false), admin).statusCode());
        assertEquals(false, jdbc.queryForObject("SELECT active FROM corporate WHERE corporate_id = ?", Boolean.class, corporate.id()));
        assertEquals(0, json(post("/api/corporate/get/active/corporates", byName, admin)).path("totalElements").asInt());
        assertEquals(1, json(post("/api/corporate/get/inactive/corporates", byName, admin)).path("totalElements").asInt());
        // The corporate's own token gets 401 from the admin lists.
        assertEquals(401, post("/api/corporate/get/active/corporates", byName, corporate.token()).statusCode());
    }

    @Test
    void internalNewNotificationsFlagAndGetById() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        // The corporate sets its own new_notifications flag, and the column reads true afterwards.
        assertEquals(200, post("/api/corporate/set-new-notifications", Map.of("corporate_id", corporate.id(), "new_notifications", true), corporate.token()).statusCode());
        assertEquals(true, jdbc.queryForObject("SELECT new_notifications FROM corporate WHERE corporate_id = ?", Boolean.class, corporate.id()));
        HttpResponse<String> found = post("/api/corporate/get-by-id", Map.of("id", corporate.id()), corporate.token());
        assertEquals(200, found.statusCode());
        assertEquals(corporate.id(), json(found).path("corporate_id").asLong(), found.body());
    }
}
