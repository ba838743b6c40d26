/*
 * Reads schools through Spring Data JPA, with every method written as native SQL, so the column
 * names used must match the physical table rather than the entity's fields. Single-school lookups
 * return the entity or null, and list and paged lookups return School rows. The report and search
 * methods call stored procedures whose rows come back as raw Object[] in the procedure's column
 * order. Report procedures come in pairs: one returns a page of rows and its companion counts the
 * rows for the same filters, so callers can work out the number of pages.
 */
package com.fenvidor.focus.server.school.repository;

import com.fenvidor.focus.server.school.entity.School;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SchoolRepository extends JpaRepository<School, Long> {

    @Query(value = "SELECT * FROM school WHERE account_id = ?1 ", nativeQuery = true)
    List<School> findByAccountId(Long accountId);

    /**
     * school_id is the primary key, so at most one row matches, and no match gives null.
     */
    @Query(value = "SELECT * FROM school WHERE school_id = ?1 ", nativeQuery = true)
    School findBySchoolId(Long schoolId);

    @Query(value = "SELECT * FROM school", nativeQuery = true)
    Page<School> findAllSchools(Pageable pageable);

    /**
     * The argument goes into LIKE as given, so callers add the wildcards: "Lin%" matches names
     * starting with Lin, while "Lin" matches only that exact name.
     */
    @Query(value = "SELECT * FROM school WHERE school_name LIKE ?1", nativeQuery = true)
    Page<School> findBySchoolName(String schoolName, Pageable pageable);

    /**
     * The single result relies on the uniqueness of clever_id declared on the entity.
     */
    @Query(value = "SELECT * FROM school WHERE clever_id = ?1 ", nativeQuery = true)
    School findByCleverSchoolId(String cleverId);

    @Query(value = "SELECT * FROM school WHERE district_id = ?1 ORDER BY school_name", nativeQuery = true)
    List<School> findByDistrictId(Long districtId);

    /**
     * Returns null when no row matches; if several rows share the code, Spring Data throws,
     * because a single School was asked for.
     */
    @Query(value = "SELECT * FROM school WHERE registration_code = ?1", nativeQuery = true)
    School findByRegistrationCode(String registrationCode);

    @Query(value = "SELECT * FROM school WHERE license_key = ?1", nativeQuery = true)
    List<School> findByLicenseKey(String licenseKey);

    @Query(value = "SELECT * FROM school ORDER BY school_id ASC", nativeQuery = true)
    List<School> findAllSchoolsOrderBySchoolIdASC();

    /**
     * The inner join drops schools whose account_id has no account row, and the WHERE clause drops
     * accounts whose username is null or empty.
     */
    @Query(value = "SELECT sch.*,acc.username FROM school sch "
            + "JOIN account acc ON sch.account_id = acc.account_id "
            + "WHERE acc.username IS NOT NULL AND acc.username != ''", nativeQuery = true)
    List<School> getAllSchools();

    /**
     * Queries the class table, not school. ?1 is wrapped in % on both sides, so "math" matches
     * "Algebra math 2", and ?2 expands to the given id list.
     */
    @Query(value = "SELECT * FROM class WHERE school_id IN (?2) AND class_name LIKE CONCAT('%', ?1, '%')", nativeQuery = true)
    List<Object[]> getGroupsByNameAndSchoolsForStudentReport(String groupName, List<Long> schoolIds);

    /**
     * Binding is positional: the eleven Java arguments fill ?1 to ?11 in declaration order, so
     * reordering the parameters changes what the procedure receives.
     */
    @Query(value = "CALL GetSocioEmotionalTestReport21(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11)", nativeQuery = true)
    List<Object[]> getStudentTestReportSchool(LocalDate startDate, LocalDate endDate, String schoolId,
                                              String groupId, String riskCategory, String ageFilter,String sortBy,
                                              Integer pageNumber, Integer pageSize, String searchTerm,String query);


    /**
     * Takes the report's filters without sortBy, the paging values or query, and needs the same
     * filter values as the list call so the count agrees with the pages.
     */
    @Query(value = "CALL GetSocioEmotionalTestReportCount21(?1, ?2, ?3, ?4, ?5, ?6, ?7)", nativeQuery = true)
    Long getStudentTestReportSchoolPageCount(LocalDate startDate, LocalDate endDate, String schoolId,
                                             String groupId, String riskCategory, String ageFilter, String searchTerm);
    @Query(value = "CALL GetSocioEmotionalTestReport(?1, ?2, ?3, ?4, ?5, ?6, ?7)", nativeQuery = true)
    List<Object[]> getStudentTestReportSchoolOld(LocalDate startDate, LocalDate endDate, String schoolId,
                                                 String groupId, String riskCategory, Integer pageNumber, Integer pageSize);

    @Query(value = "CALL GetSocioEmotionalTestReportCount(?1, ?2, ?3, ?4, ?5)", nativeQuery = true)
    Long getStudentTestReportSchoolPageCountOld(LocalDate startDate, LocalDate endDate, String schoolId,
                                                String groupId, String riskCategory);

    /**
     * Its count companion takes ageCategory in sixth place, where this call takes subCategory, and
     * has no studentId, so arguments are mapped by position separately for each call.
     */
    @Query(value = "CALL GetSocioEmotionalTestReport102(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12, ?13)", nativeQuery = true)
    List<Object[]> getStudentTestReportSchool43(LocalDate startDate, LocalDate endDate, String schoolId,
                                                String groupId, String riskCategory, String subCategory, String sentimentCategory,
                                                String studentId, String mediaCategoryId,Integer pageNumber, Integer pageSize,
                                                String sortBy, String dynamicQuery
                                                );

    @Query(value = "CALL GetSocioEmotionalTestReportCount102(?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9)", nativeQuery = true)
    Long getStudentTestReportSchoolPageCount43(LocalDate startDate, LocalDate endDate, String schoolId,
                                               String groupId, String riskCategory, String ageCategory, String subCategory,
                                               String sentimentCategory,String mediaCategoryId );

    @Query(value = "CALL sp_SearchStudentsSimple(?1, ?2, ?3, ?4, ?5, ?6, ?7)", nativeQuery = true)
    List<Object[]> searchStudentsSimple(
            String searchTerm,
            String accountIdStr,
            String districtIdsStr,
            String schoolIdsStr,
            String groupIdsStr,
            String appName,
            String mediaCategoryId
    );

}
