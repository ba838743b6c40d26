/*
 * Tests the school endpoints over HTTP against schools built by OrganizationFixtures: reads by id,
 * code, name and student, the student and instructor lists, profile edits, settings toggles, and
 * the student test report with its group and student search. Every test checks both the owner's
 * access and a refusal: another school gets 404, the admin 401 on school-only endpoints, while a
 * district may read its own school. Expected values are read straight from the school, student and
 * socio_emotional_test_result tables with jdbc, or taken from the created JSON and the
 * TestReportFixtures record.
 */
package com.fenvidor.focus.server.school;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.OrganizationFixtures;
import com.fenvidor.focus.server.support.OrganizationFixtures.Login;
import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.TestReportFixtures;
import com.fenvidor.focus.server.support.TestReportFixtures.TakenTest;
import com.fasterxml.jackson.databind.JsonNode;

// School reads, its students and instructors, its profile and settings, and its student test report.
class SchoolControllerTest extends ServerTest {

    /**
     * A trial school's name sits under free_trial in the JSON it was created with.
     */
    private static String name(Login school) {
        return school.created().path("free_trial").path("name_of_organization").asText();
    }

    @Test
    void schoolIsReadByIdCodeNameAndStudent() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.schoolWithStudent(admin);
        // schoolWithStudent gives the school one student; queryForObject requires exactly one row.
        long studentId = jdbc.queryForObject("SELECT student_id FROM student WHERE school_id = ?", Long.class, school.id());
        // The registration code is looked up later without a token.
        String code = jdbc.queryForObject("SELECT registration_code FROM school WHERE school_id = ?", String.class, school.id());

        assertEquals(name(school), json(get("/api/school/get/school/" + school.id(), school.token())).path("school_name").asText());
        assertEquals(school.id(), json(post("/api/school/get-school-by-id", Map.of("school_id", school.id()), school.token())).path("school_id").asLong());
        assertEquals(school.id(), json(post("/api/school/get-school-by-student-id", Map.of("student_id", studentId), school.token())).path("school_id").asLong());
        assertEquals(school.email(), json(post("/api/school/get/school/email", Map.of("school_id", school.id()), school.token())).path("email").asText());
        HttpResponse<String> settings = post("/api/school/get-settings-by-id", Map.of("school_id", school.id()), school.token());
        assertEquals(200, settings.statusCode(), settings.body());
        // Spaces are encoded as %20 because the name goes into a query string.
        assertEquals(1, json(get("/api/school/get/schools?school_name=" + name(school).replace(" ", "%20"), school.token())).path("totalElements").asInt());
        // The count endpoint answers with a bare number, here the one fixture student.
        assertEquals(1, json(get("/api/school/get/students/count/" + school.id(), school.token())).asLong());
        // Searching by registration code needs no token and returns the school.
        assertEquals(school.id(), json(post("/api/school/search/school", Map.of("code", code), null)).path("school_id").asLong());
        // A unique code that matches no school gives 404.
        assertEquals(404, post("/api/school/search/school", Map.of("code", unique("none")), null).statusCode());
    }

    @Test
    void studentsAndInstructorsOfASchoolForItsOwnerOrItsDistrict() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.schoolWithStudent(admin);

        // The owner's first page of students, newest first, holds the one fixture student.
        HttpResponse<String> students = post("/api/school/get/students/by/school", Map.of("school_id", school.id(), "pageNo", 0, "pageSize", 10, "sortBy", "student_id", "orderBy", "desc"), school.token());
        assertEquals(200, students.statusCode(), students.body());
        assertEquals(1, json(students).path("totalElements").asInt(), students.body());
        // an instructor name that matches no instructor finds no student
        assertEquals(0, json(post("/api/school/get/students/by/school", Map.of("school_id", school.id(), "instructor_name", "zz-no-such-teacher",
                "pageNo", 0, "pageSize", 10, "sortBy", "student_id", "orderBy", "desc"), school.token())).path("totalElements").asInt());
        // The instructor list's first username is the e-mail of the instructor created with the
        // school.
        HttpResponse<String> instructors = post("/api/school/get/instructors/by/school", Map.of("school_id", school.id()), school.token());
        assertEquals(200, instructors.statusCode(), instructors.body());
        assertEquals(school.created().path("instructor").path("email").asText(), json(instructors).get(0).path("username").asText(), instructors.body());

        // another school may not read them; a district may read its own school's students
        Login other = OrganizationFixtures.school(admin);
        // Another school's token is answered with 404, not 401, for both lists.
        assertEquals(404, post("/api/school/get/students/by/school", Map.of("school_id", school.id()), other.token()).statusCode());
        assertEquals(404, post("/api/school/get/instructors/by/school", Map.of("school_id", school.id()), other.token()).statusCode());
        Login district = OrganizationFixtures.district(admin);
        // The district's school is read from the table; queryForObject needs it to be the
        // district's only school.
        long districtSchool = jdbc.queryForObject("SELECT school_id FROM school WHERE district_id = ?", Long.class, district.id());
        HttpResponse<String> byDistrict = post("/api/school/get/students/by/school", Map.of("school_id", districtSchool, "pageNo", 0, "pageSize", 10, "sortBy", "student_id", "orderBy", "desc"), district.token());
        assertEquals(200, byDistrict.statusCode(), byDistrict.body());
        // The district may read that school's students, of which it has none.
        assertEquals(0, json(byDistrict).path("totalElements").asInt());
        assertEquals(200, post("/api/school/get/instructors/by/school", Map.of("school_id", districtSchool), district.token()).statusCode());
    }

    @Test
    void schoolEditsProfileAndTogglesItsSettings() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);
        String email = unique("newschool") + "@example.test";

        // The edit body nests the school fields under school, with the new username beside them.
        HttpResponse<String> edited = post("/api/school/edit/profile", Map.of("username", email,
                "school", Map.of("school_id", school.id(), "school_name", "Renamed School", "address", "9 Pine St")), school.token());
        assertEquals(200, edited.statusCode(), edited.body());
        assertEquals(Map.of("school_name", "Renamed School", "address", "9 Pine St", "username", email),
                jdbc.queryForMap("SELECT s.school_name, s.address, a.username FROM school s JOIN account a"
                        + " ON a.account_id = s.account_id WHERE s.school_id = ?", school.id()));
        // The edit reply carries a new token in its Authorization header, and the rest of the test
        // uses it.
        String token = edited.headers().firstValue("Authorization").orElseThrow();
        // Repeating the edit with the same username is refused with 409.
        assertEquals(409, post("/api/school/edit/profile", Map.of("username", email,
                "school", Map.of("school_id", school.id(), "school_name", "X")), token).statusCode());

        // Each toggle has its own endpoint and field; all three are read back from the school row
        // together.
        assertEquals(200, post("/api/school/enable/wall/posts", Map.of("school_id", school.id(), "enable_wow", true), token).statusCode());
        assertEquals(200, post("/api/school/enable/journal", Map.of("school_id", school.id(), "enable_journal", true), token).statusCode());
        assertEquals(200, post("/api/school/auto/approve/wall/posts", Map.of("school_id", school.id(), "auto_approve_wall_posts", true), token).statusCode());
        assertEquals(Map.of("enable_wow", true, "enable_journal", true, "auto_approve_wall_posts", true),
                jdbc.queryForMap("SELECT enable_wow, enable_journal, auto_approve_wall_posts FROM school WHERE school_id = ?", school.id()));

        Login other = OrganizationFixtures.school(admin);
        // Another school gets 404 and the admin 401 on a school's own settings.
        assertEquals(404, post("/api/school/enable/journal", Map.of("school_id", school.id(), "enable_journal", false), other.token()).statusCode());
        assertEquals(401, post("/api/school/enable/journal", Map.of("school_id", school.id(), "enable_journal", false), admin).statusCode());
    }

    @Test
    void adminTurnsOnAutoApproveForAllSchools() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.school(admin);
        // A school's token is refused with 401 on this admin endpoint.
        assertEquals(401, post("/api/school/auto/approve/wall/posts/for/all/school", Map.of("auto_approve_wall_posts", true), school.token()).statusCode());
        HttpResponse<String> response = post("/api/school/auto/approve/wall/posts/for/all/school", Map.of("auto_approve_wall_posts", true), admin);
        assertEquals(200, response.statusCode(), response.body());
        // After the admin's call no school row anywhere still has auto_approve_wall_posts false.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM school WHERE auto_approve_wall_posts = false", Integer.class));
    }

    @Test
    void schoolGroupPickerOfTheStudentTestReport() {
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.schoolWithStudent(admin);
        // The name filter Class finds one group, which belongs to this school.
        HttpResponse<String> groups = post("/api/school/student-test-report/get-groups-by-name", Map.of("groupName", "Class"), school.token());
        assertEquals(200, groups.statusCode(), groups.body());
        assertEquals(1, json(groups).size(), groups.body());
        assertEquals(school.id(), json(groups).get(0).path("schoolId").asLong());
        // The admin may not use the school's picker and gets 401.
        assertEquals(401, post("/api/school/student-test-report/get-groups-by-name", Map.of("groupName", "Class"), admin).statusCode());
    }

    // The report and the student search CALL the stored procedures of schema.sql (GetSocioEmotionalTestReport102,
    // GetSocioEmotionalTestReportCount102, sp_SearchStudentsSimple).
    @Test
    void schoolStudentTestReportAndStudentSearch() {
        // The report checks rely on a single tested student in a fresh school.
        String admin = OrganizationFixtures.adminToken(jdbc);
        Login school = OrganizationFixtures.schoolWithStudent(admin);
        String student = school.created().path("student").path("first_name").asText();
        TakenTest taken = TestReportFixtures.studentTakesTest(jdbc, school.id());

        // This report's pages start at 1: pageNo 1 returns the only row.
        HttpResponse<String> report = post("/api/school/student-test-report", Map.of("pageNo", 1, "pageSize", 10), school.token());
        assertEquals(200, report.statusCode(), report.body());
        assertEquals(1, json(report).path("totalElements").asInt(), report.body());
        JsonNode row = json(report).path("content").get(0);
        assertEquals(String.valueOf(taken.studentId()), row.path("studentId").asText());
        assertEquals(taken.studentName(), row.path("studentName").asText());
        // The row's date is today, the day the fixture's test was taken.
        assertEquals(LocalDate.now().toString(), row.path("date").asText());
        assertEquals(taken.sq1(), row.path("sq1").asInt());
        assertEquals(taken.sq2(), row.path("sq2").asInt());
        assertEquals(taken.score(), row.path("score").asInt());
        assertEquals("7", row.path("grade").asText());
        // The report's score equals the score stored for the student.
        assertEquals(taken.score(), jdbc.queryForObject("SELECT score FROM socio_emotional_test_result WHERE student_id = ?",
                Integer.class, taken.studentId()));
        // filters reach the procedures: another gender, or grade band 1 (K-2), finds nothing
        assertEquals(0, json(post("/api/school/student-test-report", Map.of("genders", List.of("male")), school.token())).path("totalElements").asInt());
        // Without paging fields the band-1 filter is checked through an empty content list.
        assertEquals(0, json(post("/api/school/student-test-report", Map.of("gradeIds", List.of(1)), school.token())).path("content").size());
        // Grade band 3 together with an age of the current year minus 2012 finds the student.
        assertEquals(1, json(post("/api/school/student-test-report", Map.of("gradeIds", List.of(3), "ages", List.of(LocalDate.now().getYear() - 2012)), school.token())).path("totalElements").asInt());
        // standard 5 is grade 4
        jdbc.update("UPDATE student SET standard_id = 5 WHERE student_id = ?", taken.studentId());
        // The grade column follows the student's standard_id when the report is read again.
        assertEquals("4", json(post("/api/school/student-test-report", Map.of("pageNo", 1, "pageSize", 10), school.token()))
                .path("content").get(0).path("grade").asText());

        // Searching by the created student's first name finds one student.
        HttpResponse<String> students = post("/api/school/student-test-report/search-students", Map.of("student_name", student), school.token());
        assertEquals(200, students.statusCode(), students.body());
        assertEquals(1, json(students).size(), students.body());
        // Searching by the tested student's name returns its id and this school.
        JsonNode found = json(post("/api/school/student-test-report/search-students", Map.of("student_name", taken.studentName()), school.token()));
        assertEquals(taken.studentId(), found.get(0).path("studentId").asLong(), found.toString());
        assertEquals(school.id(), found.get(0).path("schoolId").asLong());
        // a student of another school is not found
        Login other = OrganizationFixtures.school(admin);
        // Another school finds no student and no report rows, even with an empty body.
        assertEquals(0, json(post("/api/school/student-test-report/search-students", Map.of("student_name", taken.studentName()), other.token())).size());
        assertEquals(0, json(post("/api/school/student-test-report", Map.of(), other.token())).path("totalElements").asInt());
        // The admin is refused with 401 on the school's report.
        assertEquals(401, post("/api/school/student-test-report", Map.of(), admin).statusCode());
    }
}
