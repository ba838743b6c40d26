/*
 * Tests the admin's organisation endpoints over HTTP and checks each change in the school,
 * district, corporate and organization_admin tables. Organisations come from OrganizationFixtures,
 * which hands back a Login with id, e-mail, password, token and the created JSON. Deactivation,
 * deletion and an expired licence are each followed by assertLockedOut, which logs in and expects
 * the refusal text stored in one column of the message table. List membership is checked through
 * total, a name-filtered search on the active or inactive list.
 */
package com.fenvidor.focus.server.organization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.organization.entity.Organization;
import com.fenvidor.focus.server.organization.entity.Organization_;
import com.fenvidor.focus.server.support.OrganizationFixtures;
import com.fenvidor.focus.server.support.OrganizationFixtures.Login;
import com.fenvidor.focus.server.support.ServerTest;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

// Admin's organisation jobs (lists, activate/deactivate, edit, delete) and the owner's extra organisation admins.
class OrganizationControllerTest extends ServerTest {

    /**
     * Used only by the criteria test to query Organization through its static metamodel.
     */
    @Autowired
    private EntityManager entityManager;

    /**
     * First page of ten, newest first, filtered by organisation name; the immutable Map.of is
     * enough since no test changes it.
     */
    private static Map<String, Object> page(String name) {
        return Map.of("name_of_organization", name, "pageNo", 0, "pageSize", 10, "sortBy", "created_at", "orderBy", "desc");
    }

    /**
     * path yields a missing node when totalElements is absent, and asInt on it gives 0, so an
     * error body counts as an empty list.
     */
    private static int total(String url, String name, String admin) {
        return json(post(url, page(name), admin)).path("totalElements").asInt();
    }

    /** The login is refused with the message the {@code message} table holds in the given column. */
    private void assertLockedOut(Map<String, Object> credentials, String messageColumn) {
        // Logs in with no token; 409 is the refusal code.
        HttpResponse<String> login = post("/login", credentials, null);
        assertEquals(409, login.statusCode(), login.body());
        // Reads the first row of the named message column, so the test follows whatever text that
        // table holds.
        assertTrue(login.body().contains(jdbc.queryForObject("SELECT " + messageColumn + " FROM message LIMIT 1", String.class)), login.body());
        // No Authorization header means no token was issued.
        assertTrue(login.headers().firstValue("Authorization").isEmpty());
    }

    @Test
    void deactivatedLicensedSchoolMovesFromActiveToInactiveListAndCannotLogIn() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.licensed(jdbc, admin, "ORGANIZATION");
        String name = school.created().path("school_name").asText();
        // a trial school holds no licence, so it is in neither list
        Login trial = OrganizationFixtures.school(admin);
        // The trial school's name sits under free_trial in its created JSON; 0 means it is absent
        // from the active list.
        assertEquals(0, total("/api/organization/get/active/organizations",
                trial.created().path("free_trial").path("name_of_organization").asText(), admin));
        assertEquals(1, total("/api/organization/get/active/organizations", name, admin));
        assertEquals(0, total("/api/organization/get/inactive/organizations", name, admin));

        // active false deactivates; the reply only has to carry some non-empty message.
        JsonNode message = json(post("/api/organization/active-deactive/organization",
                Map.of("organization_id", school.id(), "active", false), admin));
        assertTrue(message.path("message").asText().length() > 0);
        assertEquals(false, jdbc.queryForObject("SELECT active FROM school WHERE school_id = ?", Boolean.class, school.id()));
        // After deactivation the name counts 0 in the active list and 1 in the inactive one.
        assertEquals(0, total("/api/organization/get/active/organizations", name, admin));
        assertEquals(1, total("/api/organization/get/inactive/organizations", name, admin));
        assertLockedOut(Map.of("username", school.email(), "password", school.password()), "admin_deactivates");

        // a school may not use the admin's jobs
        assertEquals(401, post("/api/organization/get/active/organizations", page(name), school.token()).statusCode());
    }

    @Test
    void genericActivateDeactivateHandlesDistrictsButNotCorporates() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login district = OrganizationFixtures.district(admin);
        // The generic endpoint takes the type; LARGE_ORGANIZATION sets the district row's active
        // to false.
        assertEquals(200, post("/api/organization/active-deactive",
                Map.of("organization_id", district.id(), "organization_type", "LARGE_ORGANIZATION", "active", false), admin).statusCode());
        assertEquals(false, jdbc.queryForObject("SELECT active FROM district WHERE district_id = ?", Boolean.class, district.id()));
        // The district-specific endpoint, with no type field, turns it back on.
        assertEquals(200, post("/api/organization/active-deactive/large-organization",
                Map.of("organization_id", district.id(), "active", true), admin).statusCode());
        assertEquals(true, jdbc.queryForObject("SELECT active FROM district WHERE district_id = ?", Boolean.class, district.id()));
        // CORPORATE on the generic endpoint is answered with 404.
        assertEquals(404, post("/api/organization/active-deactive",
                Map.of("organization_id", district.id(), "organization_type", "CORPORATE", "active", false), admin).statusCode());
    }

    @Test
    void adminEditsSchoolDistrictAndCorporate() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);
        Login district = OrganizationFixtures.district(admin);
        Login corporate = OrganizationFixtures.corporate(admin);
        String newSchoolMail = unique("edited") + "@example.test";

        // For a school the e-mail becomes the account's username, which the join below checks.
        assertEquals(200, post("/api/organization/edit", Map.of("organization_id", school.id(), "organization_type", "ORGANIZATION",
                "name_of_organization", "Edited School", "focus_on", "YOUTH", "email", newSchoolMail, "address", "2 Elm St",
                "number_of_youth", 42), admin).statusCode());
        // Compared as 42L because the value read back must equal a Long for the maps to be equal.
        assertEquals(Map.of("school_name", "Edited School", "address", "2 Elm St", "number_of_youth", 42L, "username", newSchoolMail),
                jdbc.queryForMap("SELECT s.school_name, s.address, s.number_of_youth, a.username FROM school s"
                        + " JOIN account a ON a.account_id = s.account_id WHERE s.school_id = ?", school.id()));

        // Only name, city and state are checked for the district.
        assertEquals(200, post("/api/organization/edit", Map.of("organization_id", district.id(), "organization_type", "LARGE_ORGANIZATION",
                "name_of_organization", "Edited District", "focus_on", "ADMIN", "email", district.email(), "city", "Dover",
                "state", "DE", "number_of_youth", 7), admin).statusCode());
        assertEquals(Map.of("district_name", "Edited District", "city", "Dover", "state", "DE"),
                jdbc.queryForMap("SELECT district_name, city, state FROM district WHERE district_id = ?", district.id()));

        assertEquals(200, post("/api/organization/edit", Map.of("organization_id", corporate.id(), "organization_type", "CORPORATE",
                "name_of_organization", "Edited Corp", "focus_on", "BOTH", "email", corporate.email(), "address", "3 Oak St",
                "number_of_youth", 5), admin).statusCode());
        assertEquals(Map.of("corporate_name", "Edited Corp", "address", "3 Oak St"),
                jdbc.queryForMap("SELECT corporate_name, address FROM corporate WHERE corporate_id = ?", corporate.id()));
        // PARENT is not an organisation type for edit, so the reply is 404.
        assertEquals(404, post("/api/organization/edit", Map.of("organization_id", corporate.id(), "organization_type", "PARENT"), admin).statusCode());
    }

    @Test
    void deletedOrganizationsAreFlaggedAndLockedOut() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);
        Login corporate = OrganizationFixtures.corporate(admin);

        // deleted true only flags the row, which is read back as true, and the login is then
        // refused with the admin_deletes text.
        assertEquals(200, post("/api/organization/delete", Map.of("organization_id", school.id(), "organization_type", "ORGANIZATION", "deleted", true), admin).statusCode());
        assertEquals(true, jdbc.queryForObject("SELECT deleted FROM school WHERE school_id = ?", Boolean.class, school.id()));
        assertLockedOut(Map.of("username", school.email(), "password", school.password()), "admin_deletes");

        // The same flag and lockout hold for a corporate.
        assertEquals(200, post("/api/organization/delete", Map.of("organization_id", corporate.id(), "organization_type", "CORPORATE", "deleted", true), admin).statusCode());
        assertEquals(true, jdbc.queryForObject("SELECT deleted FROM corporate WHERE corporate_id = ?", Boolean.class, corporate.id()));
        assertLockedOut(Map.of("username", corporate.email(), "password", corporate.password()), "admin_deletes");
    }

    @Test
    void schoolCreatesOrganizationAdminWhoIsMailedAndFoundByAccount() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);
        String email = unique("orgadmin") + "@example.test";

        // The school, with its own token, adds an admin for itself.
        assertEquals(200, post("/api/organization/create-organization-admin",
                Map.of("organization_id", school.id(), "first_name", "Olga", "last_name", "Admin", "email", email), school.token()).statusCode());
        // The new admin is found through the account whose username is the given e-mail.
        Map<String, Object> row = jdbc.queryForMap("SELECT o.organization_type, o.organization_id, o.account_id FROM organization_admin o"
                + " JOIN account a ON a.account_id = o.account_id WHERE a.username = ?", email);
        assertEquals("ORGANIZATION", row.get("organization_type"));
        // The driver's numeric type for the column may vary, so the value is read as Number before
        // comparing.
        assertEquals(school.id(), ((Number) row.get("organization_id")).longValue());
        // The sent mail's text contains the new admin's e-mail.
        assertTrue(OrganizationFixtures.mailText(email).contains(email));

        // Looked up with no token, by type and account id; exactly one admin matches.
        JsonNode found = json(post("/api/organization-admin/get-by-organization-type-and-account-id",
                Map.of("organization_type", "ORGANIZATION", "account_id", row.get("account_id")), null));
        assertEquals(1, found.size(), found.toString());
        assertEquals("Olga", found.get(0).path("first_name").asText());

        // bad e-mail, and a school id the caller does not own
        assertEquals(409, post("/api/organization/create-organization-admin",
                Map.of("organization_id", school.id(), "first_name", "A", "last_name", "B", "email", "not-an-email"), school.token()).statusCode());
        // school.id() + 100000 stands for an id the caller does not own; the reply is 404.
        assertEquals(404, post("/api/organization/create-organization-admin",
                Map.of("organization_id", school.id() + 100000, "first_name", "A", "last_name", "B", "email", unique("x") + "@example.test"), school.token()).statusCode());
    }

    @Test
    void licenceExpiredByTheAdminMovesSchoolToInactiveAndLocksItOut() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.licensed(jdbc, admin, "ORGANIZATION");
        String name = school.created().path("school_name").asText();
        // The expiry is 86,400,000 ms, one day, before now, so the licence has already run out.
        assertEquals(200, post("/api/organization/edit", Map.of("organization_id", school.id(), "organization_type", "ORGANIZATION",
                "name_of_organization", name, "focus_on", "BOTH", "email", school.email(), "address", "1 Main St",
                "number_of_youth", 50, "licence_key_expiry_date", System.currentTimeMillis() - 86_400_000L), admin).statusCode());
        // An expired licence moves the school to the inactive list even though active was never
        // set false.
        assertEquals(0, total("/api/organization/get/active/organizations", name, admin));
        assertEquals(1, total("/api/organization/get/inactive/organizations", name, admin));
        // The refusal uses the subscription_expired text.
        assertLockedOut(Map.of("username", school.email(), "password", school.password()), "subscription_expired");
    }

    @Test
    void criteriaQueryThroughTheStaticMetamodelFindsTheSchool() {
        Login school = OrganizationFixtures.school(OrganizationFixtures.adminToken(jdbc));
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Organization> query = cb.createQuery(Organization.class);
        Root<Organization> root = query.from(Organization.class);
        // Both the id and the type must match; the school is stored with type ORGANIZATION.
        query.where(cb.equal(root.get(Organization_.organization_id), school.id()),
                cb.equal(root.get(Organization_.organization_type), "ORGANIZATION"));
        assertEquals(1, entityManager.createQuery(query).getResultList().size());
    }
}
