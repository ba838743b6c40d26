/*
 * Exercises free-trial creation and listing through OrganizationFixtures, which builds trial
 * bodies, posts them with an admin token and logs in as the accounts created. Results are checked
 * three ways: the JSON returned, the rows in the school, parent, student and account tables, and
 * the welcome mail, which must contain the generated password. Listing is shown to filter by name
 * and type and to refuse non-admins. Invalid or clashing requests fail before any account row
 * exists, and a trial already past its end blocks login.
 */
package com.fenvidor.focus.server.freetrial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.OrganizationFixtures;
import com.fenvidor.focus.server.support.OrganizationFixtures.Login;
import com.fenvidor.focus.server.support.ServerTest;

// Free trials: an admin creates school, district and corporate trials (accounts + welcome mails) and lists them.
class FreeTrialControllerTest extends ServerTest {

    @Test
    void adminCreatesSchoolTrialWhoseAccountLogsInAndIsMailed() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);

        // A school trial is recorded with organization type ORGANIZATION, the same value the list
        // filter below uses for schools.
        assertEquals("ORGANIZATION", school.created().path("free_trial").path("organization_type").asText());
        // The count joins school to account, so it is 1 only when the new school is linked to the
        // account whose username is the fixture's email.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM school s JOIN account a ON a.account_id = s.account_id"
                + " WHERE s.school_id = ? AND a.username = ?",
                Integer.class, school.id(), school.email()));
        // The generated password appears in the text of the welcome mail sent to the school's
        // address.
        assertTrue(OrganizationFixtures.mailText(school.email()).contains(school.password()));
    }

    @Test
    void adminListsTrialsFilteredByNameAndType() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login corporate = OrganizationFixtures.corporate(admin);
        String name = corporate.created().path("free_trial").path("name_of_organization").asText();

        // Filtering on the corporate's generated name plus type CORPORATE is expected to leave
        // exactly this trial, whose content row carries the corporate email.
        JsonNode page = json(post("/api/free-trial/get/free-trials",
                Map.of("name_of_organization", name, "organization_types", "CORPORATE", "pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "desc"), admin));
        assertEquals(1, page.path("totalElements").asInt(), page.toString());
        assertEquals(corporate.email(), page.path("content").get(0).path("email").asText());
        // no sortBy: the list comes unsorted
        assertEquals(1, json(post("/api/free-trial/get/free-trials", Map.of("name_of_organization", name, "organization_types", "CORPORATE",
                "pageNo", 0, "pageSize", 10, "orderBy", "desc"), admin)).path("totalElements").asInt());

        // The same name under type ORGANIZATION finds nothing, so both filters apply together.
        JsonNode none = json(post("/api/free-trial/get/free-trials",
                Map.of("name_of_organization", name, "organization_types", "ORGANIZATION", "pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "desc"), admin));
        assertEquals(0, none.path("totalElements").asInt());
        // a non-admin may not list them
        assertEquals(401, post("/api/free-trial/get/free-trials", Map.of("pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "desc"), corporate.token()).statusCode());
    }

    @Test
    void corporateTrialMakesParentAndStudentAccountsAndMailsTheParent() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        // trial(type, days) builds the common trial fields; the last test passes -1 for a trial
        // that has already ended.
        Map<String, Object> body = OrganizationFixtures.trial("CORPORATE", 30);
        body.put("corporate", OrganizationFixtures.account("corp"));
        body.put("parent", OrganizationFixtures.account("parent"));
        body.put("student", Map.of("first_name", "Sam", "last_name", "Kid"));
        // Corporate trials use their own endpoint and take separate corporate, parent and student
        // sections.
        JsonNode created = OrganizationFixtures.create("/api/free-trial/create/free-trial/corporate", body, admin);
        // loginAs reads the credentials stored under the "parent" key of the creation response and
        // logs in with them.
        Login parent = OrganizationFixtures.loginAs(created, "parent");

        assertEquals("CORPORATE", created.path("free_trial").path("organization_type").asText());
        // The parent's corporate_id must equal the organization_id the trial reports, which ties
        // the parent account to the new corporate.
        assertEquals(created.path("free_trial").path("organization_id").asLong(), jdbc.queryForObject(
                "SELECT p.corporate_id FROM parent p JOIN account a ON a.account_id = p.account_id WHERE a.username = ?",
                Long.class, parent.email()));
        // The student is found through its parent's account and the first name given in the
        // request.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM student s JOIN parent p ON p.parent_id = s.parent_id"
                + " JOIN account a ON a.account_id = p.account_id WHERE a.username = ? AND s.first_name = 'Sam'", Integer.class, parent.email()));
        assertTrue(OrganizationFixtures.mailText(parent.email()).contains(parent.password()));
    }

    @Test
    void trialRequestsAreCheckedBeforeAnyAccountIsMade() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);

        Map<String, Object> noEmail = OrganizationFixtures.trial("ORGANIZATION", 30);
        Map<String, Object> organization = OrganizationFixtures.account("school");
        // Removing only the email gives 404, the status this endpoint returns for that missing
        // field.
        organization.remove("email");
        noEmail.put("organization", organization);
        assertEquals(404, post("/api/free-trial/create/free-trial", noEmail, admin).statusCode());

        Map<String, Object> taken = OrganizationFixtures.trial("ORGANIZATION", 30);
        Map<String, Object> sameEmail = OrganizationFixtures.account("school");
        sameEmail.put("email", school.email());
        taken.put("organization", sameEmail);
        // Reusing the email of an existing school account gives 409.
        assertEquals(409, post("/api/free-trial/create/free-trial", taken, admin).statusCode());

        // the instructor may not share the school's e-mail; nothing is stored then
        Map<String, Object> clash = OrganizationFixtures.trial("ORGANIZATION", 30);
        Map<String, Object> newSchool = OrganizationFixtures.account("school");
        Map<String, Object> instructor = OrganizationFixtures.account("teacher");
        // The school and the instructor share one fresh email, so the clash lies inside the
        // request itself.
        instructor.put("email", newSchool.get("email"));
        clash.put("organization", newSchool);
        clash.put("instructor", instructor);
        assertEquals(409, post("/api/free-trial/create/free-trial", clash, admin).statusCode());
        // No account with that email exists afterwards, so either the clash was found before the
        // school account was written or that write was undone.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM account WHERE username = ?", Integer.class, newSchool.get("email")));
    }

    @Test
    void schoolWhoseTrialHasEndedCannotLogIn() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        // The -1 length makes the trial already over when the login below is tried.
        Map<String, Object> body = OrganizationFixtures.trial("ORGANIZATION", -1);
        body.put("organization", OrganizationFixtures.account("ended"));
        JsonNode created = OrganizationFixtures.create("/api/free-trial/create/free-trial", body, admin);
        // Login uses the email and password returned by creation and sends no token.
        HttpResponse<String> login = post("/login", Map.of("username", created.path("organization").path("email").asText(),
                "password", created.path("organization").path("password").asText()), null);
        assertEquals(409, login.statusCode(), login.body());
        // The refusal text is compared with the free_trial_expired column of the first message
        // row, so the test follows whatever wording that table holds.
        assertTrue(login.body().contains(jdbc.queryForObject("SELECT free_trial_expired FROM message LIMIT 1", String.class)), login.body());
    }
}
