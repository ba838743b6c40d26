/*
 * Covers the badge catalog and the giving of badges. A private helper creates catalog badges and
 * another counts the BADGE_RECEIVED notifications a student got for a title. Each test makes its
 * own admin, instructor, students or free-trial group, so no test relies on another's rows. Titles
 * come from unique, so the title filters and the LIKE match count only this run's badges. Giving
 * to a group happens in the background, so that test polls until the notification shows up.
 */
package com.fenvidor.focus.server.studentbadge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// The badge catalog (/api/badge) and badges given to students or whole groups (/api/student-badge).
class BadgeTest extends ServerTest {

    /**
     * Posts a bilingual badge with the given token and returns the new badge_id. Any status other
     * than 200 fails the calling test at once.
     */
    private long badge(String token, String title) {
        var r = post("/api/badge/create/badge", Map.of("image", "star.png", "title", title, "title_es", title + " es",
                "description", "Well done", "description_es", "Bien", "should_show_on_front", true), token);
        assertEquals(200, r.statusCode(), r.body());
        return json(r).get("badge_id").asLong();
    }

    /**
     * Counts BADGE_RECEIVED notifications for the student whose message ends with the title. The
     * pattern "%" + title matches only a suffix, so a badge with a different unique title is never
     * counted.
     */
    private int received(long student, String title) {
        return jdbc.queryForObject("select count(*) from student_push_notification where student_id = ? and notification_type = 'BADGE_RECEIVED'"
                + " and message like ?", Integer.class, student, "%" + title);
    }

    @Test
    void badgeCatalogCreateListAndPage() {
        String token = Accounts.admin(jdbc).token();
        // A unique title makes the by-page title filter below return exactly one badge.
        String title = unique("Star");
        long id = badge(token, title);
        assertEquals(title, jdbc.queryForObject("select title from badge where badge_id = ?", String.class, id));

        JsonNode all = json(get("/api/badge/get/badges", token));
        JsonNode mine = null;
        // Scans the full list for the new id. If it is absent, mine stays null and the next line
        // fails with a NullPointerException.
        for (JsonNode b : all) {
            if (b.get("badge_id").asLong() == id) mine = b;
        }
        assertEquals("http://localhost:8080/images/badges/star.png", mine.get("image").asText());

        JsonNode page = json(get("/api/badge/get/badges/by/page?title=" + title + "&pageSize=5", token));
        assertEquals(1, page.get("totalElements").asInt(), page.toString());
        assertEquals(id, page.at("/content/0/badge_id").asLong());
        // A malformed bearer token is refused. Any status of 400 or above passes.
        assertTrue(get("/api/badge/get/badges", "Bearer nonsense").statusCode() >= 400);
    }

    @Test
    void instructorGivesBadgesToStudentsWhoReadThem() {
        User admin = Accounts.admin(jdbc);
        User teacher = Accounts.instructor(Accounts.school(admin.token()).id());
        User kid = Accounts.student(jdbc, teacher.id());
        // Both students sign up under the same instructor, which is what lets the teacher give
        // them badges.
        User other = Accounts.student(jdbc, teacher.id());
        String title = unique("Helper");
        long id = badge(admin.token(), title);

        var r = post("/api/student-badge/assign-badge-to-students", Map.of("student_ids", List.of(kid.id(), other.id()), "badge_id", id), teacher.token());
        assertEquals(200, r.statusCode(), r.body());
        // Gives the same badge to kid a second time. Repeats are stored, so kid ends up holding
        // this badge twice.
        post("/api/student-badge/assign-badge-to-students", Map.of("student_ids", List.of(kid.id()), "badge_id", id), teacher.token());
        // A badge that isn't in the catalog keeps the title given.
        String custom = unique("Custom");
        post("/api/student-badge/assign-badge-to-students", Map.of("student_ids", List.of(kid.id()), "badge_id", 0, "title", custom), teacher.token());
        // kid has three rows from this teacher: the catalog badge twice and the custom one once.
        assertEquals(3, jdbc.queryForObject("select count(*) from student_badge where student_id = ? and assigned_by_id = ?", Integer.class, kid.id(), teacher.id()));
        // The custom title does not end with the catalog title, so only the two catalog
        // assignments match here.
        assertEquals(2, received(kid.id(), title));
        assertEquals(1, received(other.id(), title));

        // Own badges: counted per badge, the most given first.
        JsonNode own = json(get("/api/student-badge/get/badges/for/student", kid.token()));
        // Own badges are grouped per badge and sorted by count, highest first. The catalog badge
        // (count 2) therefore comes before the custom one (count 1).
        assertEquals(title, own.get(0).get("title").asText(), own.toString());
        assertEquals(2, own.get(0).get("count").asInt());
        assertEquals(custom, own.get(1).get("title").asText());
        // The teacher reads another student's badges by id, in the same grouped form.
        JsonNode byId = json(post("/api/student-badge/get-by-student-id", Map.of("student_id", other.id()), teacher.token()));
        assertEquals(title, byId.get(0).get("title").asText());
        assertEquals(1, byId.get(0).get("count").asInt());

        // A parent gives badges too.
        User parent = Accounts.parent(jdbc.queryForObject("select school_id from instructor where instructor_id = ?", Long.class, teacher.id()));
        var byParent = post("/api/student-badge/assign-badge-to-students", Map.of("student_ids", List.of(other.id()), "badge_id", id), parent.token());
        assertEquals(200, byParent.statusCode(), byParent.body());
        // The giver's type is stored with the row, so parent and instructor gifts can be told
        // apart.
        assertEquals("PARENT", jdbc.queryForObject("select assigned_by_type from student_badge where student_id = ? and assigned_by_id = ?",
                String.class, other.id(), parent.id()));
        // Only an instructor or a parent gives badges; only a student has own badges.
        assertEquals(401, post("/api/student-badge/assign-badge-to-students", Map.of("student_ids", List.of(kid.id()), "badge_id", id), kid.token()).statusCode());
        // An instructor asking for "own" badges is refused with some status of 400 or above.
        assertTrue(get("/api/student-badge/get/badges/for/student", teacher.token()).statusCode() >= 400);
    }

    @Test
    void badgeToAGroupReachesItsStudentsOnly() throws Exception {
        String token = Accounts.admin(jdbc).token();
        // A school's free trial with an instructor and a student in a named group makes the group.
        Map<String, Object> body = new HashMap<>(Map.of("name_of_organization", unique("Org "), "organization_type", "ORGANIZATION",
                "focus_on", "YOUTH", "trial_evaluation_priorities", "moods"));
        // The trial start and both checkpoints fall yesterday, and the end and decision dates a
        // month ahead, so the trial is running now.
        for (String date : new String[]{"trial_start_date", "checkpoint_1", "checkpoint_2"}) {
            body.put(date, ZonedDateTime.now().minusDays(1).toString());
        }
        body.put("trial_end_date", ZonedDateTime.now().plusMonths(1).toString());
        body.put("descision_point_date", ZonedDateTime.now().plusMonths(1).toString());
        body.put("organization", Map.of("email", unique("org") + "@test.local", "address", "1 Main St", "role_in_organization", "Lead",
                "first_name", "Ann", "last_name", "Org"));
        String teacherMail = unique("tea") + "@test.local";
        body.put("instructor", Map.of("email", teacherMail, "first_name", "Tom", "last_name", "Teach", "role_in_organization", "Teacher"));
        body.put("student", Map.of("first_name", "Kim", "last_name", unique("S"), "role_in_organization", "Youth", "class_name", unique("Blue")));
        // One call creates the organization, the instructor, the student and a class named by
        // class_name.
        var trial = post("/api/free-trial/create/free-trial", body, token);
        assertEquals(200, trial.statusCode(), trial.body());
        // The instructor's password is generated by the server and read from the trial response.
        var login = Accounts.login(teacherMail, json(trial).at("/instructor/password").asText());
        assertEquals(200, login.statusCode(), login.body());
        String teacherToken = login.headers().firstValue("Authorization").orElseThrow();
        long teacherId = jdbc.queryForObject("select i.instructor_id from instructor i join account a on a.account_id = i.account_id where a.username = ?",
                Long.class, teacherMail);
        // queryForObject needs exactly one row, so this relies on the trial having made exactly
        // one class for this teacher.
        long group = jdbc.queryForObject("select class_id from class where instructor_id = ?", Long.class, teacherId);
        long inGroup = jdbc.queryForObject("select student_id from student_class where class_id = ?", Long.class, group);
        // A student of the same instructor who is not the group's member read above. Their zero
        // count at the end shows the badge followed the group, not the instructor.
        User outside = Accounts.student(jdbc, teacherId);

        String title = unique("Team");
        long id = badge(token, title);
        var r = post("/api/student-badge/assign-badge-to-groups", Map.of("class_ids", List.of(group), "badge_id", id), teacherToken);
        assertEquals(200, r.statusCode(), r.body());
        // The group assignment runs in the background.
        for (int i = 0; i < 40 && received(inGroup, title) == 0; i++) {
            // Polls at most 40 times at 250 ms, about 10 s, until the group member's notification
            // appears.
            Thread.sleep(250);
        }
        assertEquals(1, received(inGroup, title));
        // The member got exactly one student_badge row for this badge.
        assertEquals(1, jdbc.queryForObject("select count(*) from student_badge where student_id = ? and badge_id = ?", Integer.class, inGroup, id));
        assertEquals(0, jdbc.queryForObject("select count(*) from student_badge where student_id = ?", Integer.class, outside.id()));
    }
}
