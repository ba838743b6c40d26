/*
 * Checks POST /login for every account type and the organisation checks made before a token is
 * returned. Accounts builds each kind of user; admin, school and instructor logins receive a
 * Bearer token and a refresh token, while student, parent and corporate logins receive a single
 * opaque token. The remaining tests put a school into a refused state (expired trial, deactivated,
 * deleted) and expect the login to fail with the wording stored in the message table, read at run
 * time rather than hard-coded.
 */
package com.fenvidor.focus.server.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.time.ZonedDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// POST /login for each kind of account, and the organisation checks it makes before handing out a token.
class LoginTest extends ServerTest {

    @Test
    void jwtAccountsGetAccessAndRefreshTokens() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User instructor = Accounts.instructor(school.id());
        // Each pair holds a user and the account type its login must report.
        for (Object[] c : new Object[][]{{admin, "ADMIN"}, {school, "SCHOOL"}, {instructor, "INSTRUCTOR"}}) {
            User u = (User) c[0];
            assertEquals(c[1], u.accountType());
            assertTrue(u.token().startsWith("Bearer "), u.token());
            // These account types must get a non-empty refresh token in addition to the access
            // token.
            assertTrue(u.refreshToken() != null && !u.refreshToken().isEmpty());
        }
    }

    @Test
    void studentParentAndCorporateGetTheEncryptedRoleToken() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User student = Accounts.student(jdbc, Accounts.instructor(school.id()).id());
        User parent = Accounts.parent(school.id());
        User corporate = Accounts.corporate(admin.token());
        for (Object[] c : new Object[][]{{student, "STUDENT"}, {parent, "PARENT"}, {corporate, "CORPORATE"}}) {
            User u = (User) c[0];
            assertEquals(c[1], u.accountType());
            // These tokens carry no Bearer prefix and no dot, so they are not in the dotted JWT
            // form.
            assertTrue(!u.token().startsWith("Bearer ") && !u.token().contains("."), u.token());
            assertNull(u.refreshToken());
        }
    }

    @Test
    void wrongPasswordAndUnknownUserAreRefused() {
        User admin = Accounts.admin(jdbc);
        HttpResponse<String> wrong = Accounts.login(admin.username(), "not-it");
        assertNotEquals(200, wrong.statusCode());
        // A failed login must set no Authorization header.
        assertTrue(wrong.headers().firstValue("Authorization").isEmpty());
        assertNotEquals(200, Accounts.login(unique("nobody"), "Secret123!").statusCode());
    }

    @Test
    void schoolWithExpiredTrialIsRefusedWithItsMessage() {
        User admin = Accounts.admin(jdbc);
        // Both school dates lie in the past, two months and one day ago, so the trial has already
        // ended.
        User school = Accounts.school(admin.token(), ZonedDateTime.now().minusMonths(2), ZonedDateTime.now().minusDays(1));
        HttpResponse<String> r = Accounts.login(school.username(), school.password());
        assertNotEquals(200, r.statusCode());
        // The refusal text is read from the first message row, so the test follows whatever
        // wording is configured.
        String expected = jdbc.queryForObject("select free_trial_expired from message limit 1", String.class);
        assertTrue(r.body().contains(expected), r.body());
    }

    @Test
    void deactivatedOrDeletedSchoolIsRefused() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User instructor = Accounts.instructor(school.id());

        // Deactivating the school blocks its instructor, not just the school account.
        assertEquals(200, post("/api/organization/active-deactive/organization",
                Map.of("organization_id", school.id(), "active", false), admin.token()).statusCode());
        HttpResponse<String> r = Accounts.login(instructor.username(), instructor.password());
        assertNotEquals(200, r.statusCode());
        assertTrue(r.body().contains(jdbc.queryForObject("select admin_deactivates from message limit 1", String.class)), r.body());

        // Reactivation restores the instructor's login, which shows the refusal above came from
        // the active flag alone.
        post("/api/organization/active-deactive/organization", Map.of("organization_id", school.id(), "active", true), admin.token());
        assertEquals(200, Accounts.login(instructor.username(), instructor.password()).statusCode());

        // Deletion is checked with the school's own login and its own message.
        assertEquals(200, post("/api/organization/delete", Map.of("organization_id", school.id(),
                "organization_type", "ORGANIZATION", "deleted", true), admin.token()).statusCode());
        r = Accounts.login(school.username(), school.password());
        assertNotEquals(200, r.statusCode());
        assertTrue(r.body().contains(jdbc.queryForObject("select admin_deletes from message limit 1", String.class)), r.body());
    }

    @Test
    void activeUserCheckFollowsTheStudentsSchool() {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User student = Accounts.student(jdbc, Accounts.instructor(school.id()).id());
        HttpResponse<String> r = post("/api/auth/is-active-user", null, student.token());
        assertEquals(200, r.statusCode(), r.body());
        // A school on its trial reports the trial message to its students, whereas the licensed
        // school in AccountJobsTest reports the subscription message.
        assertEquals("The school trial is active.", json(r).get("message").asText());

        post("/api/organization/active-deactive/organization", Map.of("organization_id", school.id(), "active", false), admin.token());
        r = post("/api/auth/is-active-user", null, student.token());
        // Deactivating the student's school turns the check into 409 and blocks the student's
        // login too.
        assertEquals(409, r.statusCode(), r.body());
        assertNotEquals(200, Accounts.login(student.username(), student.password()).statusCode());
    }

    @Test
    void instructorSignUpNeedsALiveSchoolTrial() {
        User admin = Accounts.admin(jdbc);
        User expired = Accounts.school(admin.token(), ZonedDateTime.now().minusMonths(2), ZonedDateTime.now().minusDays(1));
        // The body is valid apart from the school, so the refusal can only come from the expired
        // trial.
        Map<String, Object> body = Map.of("username", unique("t") + "@test.local", "password", "Secret123!",
                "standard_ids", java.util.List.of(), "instructor", Map.of("first_name", "A", "last_name", "B", "school_id", expired.id()));
        HttpResponse<String> r = post("/api/auth/sign-up/instructor", body, null);
        assertEquals(409, r.statusCode(), r.body());
        assertTrue(r.body().contains(jdbc.queryForObject("select free_trial_expired from message limit 1", String.class)), r.body());
        // No account row may remain, so a refused sign-up leaves nothing half-created.
        assertEquals(0, jdbc.queryForObject("select count(*) from account where username = ?", Integer.class, body.get("username")));
    }
}
