/*
 * Reads districts with native SQL and serves report and search screens by querying the school and
 * class tables and calling stored procedures. Each query binds its parameters by position, so the
 * order of the Java arguments must match the ?n markers. The report and search methods return raw
 * Object[] rows whose column order is set by the SQL or procedure.
 */
package com.fenvidor.focus.server.district.repository;

import com.fenvidor.focus.server.district.entity.District;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DistrictRepository extends JpaRepository<District, Long> {

    /**
     * Returns one District or null. If more than one row matches, Spring Data throws rather than
     * picking one; the same holds for the other single-result finders.
     */
    @Query(value = "SELECT * FROM district WHERE account_id = ?1", nativeQuery = true)
    District findByAccountId(Long accountId);

    @Query(value = "SELECT * FROM district WHERE district_id = ?1", nativeQuery = true)
    District findByDistrictId(Long districtId);

    @Query(value = "SELECT * FROM district WHERE clever_id = ?1", nativeQuery = true)
    District findByDistrictCleverId(String districtCleverId);

    @Query(value = "SELECT * FROM district WHERE registration_code = ?1", nativeQuery = true)
    District findByRegistrationCode(String registrationCode);

    @Query(value = "SELECT * FROM district WHERE license_key = ?1", nativeQuery = true)
    List<District> findByLicenseKey(String licenseKey);

    /**
     * The inner join and filter leave out districts that have no matching account row, and those
     * whose account username is null or empty.
     */
    @Query(value = "SELECT distr.* FROM district distr " +
            "JOIN account acc ON distr.account_id = acc.account_id " +
            "WHERE acc.username IS NOT NULL AND acc.username != ''", nativeQuery = true)
    List<District> getAllDistricts();

    @Query(value = "SELECT school_id FROM school WHERE district_id = ?1", nativeQuery = true)
    List<Long> getSchoolIdsByDistrictId(Long districtId);

    @Query(value = "SELECT * FROM district", nativeQuery = true)
    Page<District> findAllDistricts(Pageable pageable);

    /**
     * No wildcards are added, so callers must supply them. For example, "%oak%" matches any name
     * containing oak, while "oak" matches only an exact name.
     */
    @Query(value = "SELECT * FROM district WHERE district_name LIKE ?1", nativeQuery = true)

    Page<District> findByDistrictName(String districtName, Pageable pageable);


    /**
     * Calls the report procedure with its thirteen filters in order. The count procedure below
     * takes only the first nine, so the repeat-student, dismiss-mode, name-display and student-id
     * settings do not affect the count.
     */
    @Query(value = "CALL GetSocioEmotionalTestReport102(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13)", nativeQuery = true)
    List<Object[]> getStudentTestReportDistrict43(
            LocalDate startDate,
            LocalDate endDate,
            String schoolNames,
            String teacherNames,
            String studentIds,
            String studentAssessmentIds,
            String youthNames,
            String commentFilter,
            String autoFlagNegativeComment,
            Integer repeatStudent,
            Integer schoolDismissMode,
            String showStudentName,
            String studentIdFilter
    );

    @Query(value = "CALL GetSocioEmotionalTestReportCount102(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9)", nativeQuery = true)
    Long getStudentTestReportDistrictPageCount43(
            LocalDate startDate,
            LocalDate endDate,
            String schoolNames,
            String teacherNames,
            String studentIds,
            String studentAssessmentIds,
            String youthNames,
            String commentFilter,
            String autoFlagNegativeComment
    );

    /**
     * ?2 restricts results to the district. A null or empty name returns every school in that
     * district; otherwise the name matches as a substring, so "Oak" finds "Red Oak High".
     */
    @Query(value = "SELECT school_id, school_name FROM school WHERE district_id = ?2 AND (?1 IS NULL OR ?1 = '' OR school_name LIKE CONCAT('%', ?1, '%'))", nativeQuery = true)
    List<Object[]> getSchoolsByNameForReport(String schoolName, Long districtId);

    /**
     * Returns whole class rows. There is no empty-name shortcut here, so an empty groupName
     * becomes '%%' and matches every class in the given schools.
     */
    @Query(value = "SELECT * FROM class WHERE school_id IN (?2) AND class_name LIKE CONCAT('%', ?1, '%')", nativeQuery = true)
    List<Object[]> getGroupsByNameAndSchoolsForStudentReport(String groupName, List<Long> schoolIds);

    @Query(value = "CALL sp_SearchStudentsSimple(?1, ?2, ?3, ?4, ?5, ?6, ?7)", nativeQuery = true)
    List<Object[]> searchStudentsSimple(
    String schoolName,
    String groupName,
    String studentName,
    String studentId,
    String semester,
    String status,
    String userId
);
}
