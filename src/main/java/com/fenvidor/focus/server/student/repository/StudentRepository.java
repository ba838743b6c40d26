/*
 * Reads and changes student rows through native SQL, with Spring Data JPA running each annotated
 * query and mapping the rows to Student entities, StudentView projections, scalars or Object[]
 * rows. Many queries keep only students whose account has a non-empty username and who have an
 * access_code row with status ACCEPTED; the file's own comments tie the username check to the
 * first login process. The usage statistics and counts all apply this same filter. The update and
 * delete methods each carry @Modifying and @Transactional, so they can run without a caller's
 * transaction.
 */
package com.fenvidor.focus.server.student.repository;

import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.view.StudentView;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * JpaRepository<Student, Long> supplies the standard CRUD methods keyed by a Long id alongside the
 * custom queries below.
 */
@Repository
public interface StudentRepository extends JpaRepository<Student, Long> {

    /**
     * A single-entity return means no matching row gives null, and more than one matching row
     * makes Spring Data throw instead of choosing one.
     */
    @Query(value = "SELECT * FROM student WHERE account_id = ?1", nativeQuery = true)
    Student findByAccountId(Long accountId);

    @Query(value = "SELECT * FROM student WHERE student_id = ?1", nativeQuery = true)
    Student findByStudentId(Long studentId);

    @Query(value = "SELECT * FROM student WHERE clever_id = ?1", nativeQuery = true)
    Student findByStudentCleverId(String cleverId);

    /**
     * Runs the same SQL as findFullStudentByInstructorId but maps each row onto the StudentView
     * projection, sorted by first name.
     */
    @Query(value = "SELECT * FROM student WHERE instructor_id = ?1 ORDER BY first_name", nativeQuery = true)
    List<StudentView> findByInstructorId(Long instructorId);

    @Query(value = "SELECT * FROM student WHERE instructor_id = ?1 ORDER BY first_name", nativeQuery = true)
    List<Student> findFullStudentByInstructorId(Long instructorId);

    @Query(value = "SELECT * FROM student WHERE standard_id = ?1 ORDER BY first_name", nativeQuery = true)
    List<StudentView> findByStandardId(Long standardId);

    /**
     * Counts every student of the instructor, with no username or access code filter, unlike
     * getCount.
     */
    @Query(value = "SELECT COUNT(*) FROM student WHERE instructor_id = ?1", nativeQuery = true)
    long getStudentsCountByInstructorId(long instructorId);

    @Query(value = "SELECT * FROM student ORDER BY student_id", nativeQuery = true)
    List<StudentView> findAllOrderById();

    /**
     * Returns the account creation date of the lowest student_id whose account has a non-empty
     * username; LIMIT 0,1 means offset 0 and one row, and no such student yields null.
     */
    @Query(value = "SELECT ac.created_at FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' ORDER BY student_id ASC LIMIT 0,1", nativeQuery = true)
    Date getFirstStudentCreatedDate();

    /**
     * The named parameter :ids is expanded into the IN list, so the list must hold at least one id
     * to form valid SQL.
     */
    @Query(value = "SELECT * FROM student WHERE student_id in :ids ORDER BY student_id", nativeQuery = true)
    List<StudentView> findByStudentIds(@Param("ids") List<Long> ids);

    /**
     * Unlike findByStudentIds, this maps the rows to full Student entities and binds the list
     * positionally.
     */
    @Query(value = "SELECT * FROM student WHERE student_id IN(?1) ORDER BY student_id ASC", nativeQuery = true)
    List<Student> findByStudentIdIn(List<Long> studentIds);

    /**
     * Each returned row is [operating system, count, percentage]. The percentage divides the group
     * count by a subquery that counts every qualifying student with a non-empty OS. For example, 3
     * Windows students out of 8 give 3 * 100 / 8 = 37.5, rounded to 2 decimals. Because rows with
     * a null or empty OS are filtered out, the shares of all groups add up to about 100.
     */
    @Query(value = "SELECT COALESCE(stu.operating_system, 'N/A'), count(*), " +
            "round((count(*) * 100 / (SELECT count(*) FROM student stud JOIN account acco " +
            "ON stud.account_id = acco.account_id JOIN access_code acce ON stud.student_id = acce.student_id " +
            "WHERE acco.username IS NOT NULL AND acco.username != '' " +
            "AND acce.status = 'ACCEPTED' " +
            "AND COALESCE (stud.operating_system, '') <> ''" +
            ")),2) as percentage " +
            "FROM student stu JOIN account acc " +
            "ON stu.account_id = acc.account_id " +
            "JOIN access_code acces ON stu.student_id = acces.student_id " +
            "WHERE acc.username IS NOT NULL AND acc.username != '' " +
            "AND acces.status = 'ACCEPTED' " +
            "AND COALESCE (stu.operating_system, '') <> '' " +
            "group by stu.operating_system", nativeQuery = true)
    List<Object[]> getStudentCountAndPercentageByUseOfOS();

    /**
     * The creation-date window is applied in both the outer query and the denominator subquery, so
     * the percentages are shares within that window only. BETWEEN includes both ends, and the date
     * strings are compared with created_at as given.
     */
    @Query(value = "SELECT COALESCE(stu.operating_system, 'N/A'), count(*), " +
            "round((count(*) * 100 / (SELECT count(*) FROM student stud JOIN account acco " +
            "ON stud.account_id = acco.account_id JOIN access_code acce ON stud.student_id = acce.student_id " +
            "WHERE acco.username IS NOT NULL AND acco.username != '' " +
            "AND acce.status = 'ACCEPTED' " +
            "AND COALESCE (stud.operating_system, '') <> '' " +
            "AND acco.created_at BETWEEN ?1 AND ?2" +
            ")),2) as percentage " +
            "FROM student stu JOIN account acc " +
            "ON stu.account_id = acc.account_id " +
            "JOIN access_code acces ON stu.student_id = acces.student_id " +
            "WHERE acc.username IS NOT NULL AND acc.username != '' " +
            "AND acces.status = 'ACCEPTED' " +
            "AND COALESCE (stu.operating_system, '') <> '' " +
            "AND acc.created_at BETWEEN ?1 AND ?2 " +
            "group by stu.operating_system", nativeQuery = true)
    List<Object[]> getStudentCountAndPercentageByUseOfOSCreatedAtBetweenFromDateAndToDate(String fromDate, String toDate);


    /**
     * Has the same shape and percentage arithmetic as the OS query, but groups by browser, and
     * students with a null or empty browser are left out of both numerator and denominator.
     */
    @Query(value = "SELECT COALESCE(stu.browser, 'N/A'), count(*), " +
            "round((count(*) * 100 / (SELECT count(*) FROM student stud JOIN account acco " +
            "ON stud.account_id = acco.account_id JOIN access_code acce ON stud.student_id = acce.student_id " +
            "WHERE acco.username IS NOT NULL AND acco.username != '' " +
            "AND acce.status = 'ACCEPTED' " +
            "AND COALESCE (stud.browser, '') <> ''" +
            ")),2) as percentage " +
            "FROM student stu JOIN account acc " +
            "ON stu.account_id = acc.account_id " +
            "JOIN access_code acces ON stu.student_id = acces.student_id " +
            "WHERE acc.username IS NOT NULL AND acc.username != '' " +
            "AND acces.status = 'ACCEPTED' " +
            "AND COALESCE (stu.browser, '') <> '' " +
            "group by stu.browser", nativeQuery = true)
    List<Object[]> getStudentCountAndPercentageByUseOfBrowser();


    /**
     * Restricts both the browser groups and their denominator to accounts created between fromDate
     * and toDate inclusive.
     */
    @Query(value = "SELECT COALESCE(stu.browser, 'N/A'), count(*), " +
            "round((count(*) * 100 / (SELECT count(*) FROM student stud JOIN account acco " +
            "ON stud.account_id = acco.account_id JOIN access_code acce ON stud.student_id = acce.student_id " +
            "WHERE acco.username IS NOT NULL AND acco.username != '' " +
            "AND acce.status = 'ACCEPTED' " +
            "AND COALESCE (stud.browser, '') <> '' " +
            "AND acco.created_at BETWEEN ?1 AND ?2" +
            ")),2) as percentage " +
            "FROM student stu JOIN account acc " +
            "ON stu.account_id = acc.account_id " +
            "JOIN access_code acces ON stu.student_id = acces.student_id " +
            "WHERE acc.username IS NOT NULL AND acc.username != '' " +
            "AND acces.status = 'ACCEPTED' " +
            "AND COALESCE (stu.browser, '') <> '' " +
            "AND acc.created_at BETWEEN ?1 AND ?2 " +
            "group by stu.browser", nativeQuery = true)
    List<Object[]> getStudentCountAndPercentageByUseOfBrowserCreatedAtBetweenFromDateAndToDate(String fromDate, String toDate);

    /**
     * Both names must match exactly, and all matches come back in student_id order, since names
     * are not unique.
     */
    @Query(value = "SELECT * FROM student stu WHERE stu.first_name = ?1 AND stu.last_name = ?2 ORDER BY student_id ASC", nativeQuery = true)
    List<Student> findStudentByFirstNameAndLastName(String firstName, String lastName);

    // Used for counting the students whose created date lies between the from and to date
    @Query(value = "SELECT COUNT(*) FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "join access_code acc on stu.student_id = acc.student_id " +
            "join standard s2_0 on s2_0.standard_id=stu.standard_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' " +
            "AND ac.created_at BETWEEN ?1 AND ?2 AND acc.status = 'ACCEPTED'", nativeQuery = true)
    Long getCountByCreatedAtBetweenFromDateAndToDate(String fromDate, String toDate);

    //Used for counting the students who have gone through the first login process
    @Query(value = "SELECT COUNT(*) FROM student stu " +
            "JOIN account ac ON stu.account_id = ac.account_id " +
            "join access_code acc on stu.student_id = acc.student_id " +
            "join standard s2_0 on s2_0.standard_id=stu.standard_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' AND acc.status = 'ACCEPTED'", nativeQuery = true)
    Long getCount();

    /**
     * Unlike getFirstStudentCreatedDate, this takes the lowest student_id with no username filter
     * and returns its account's created_at.
     */
    @Query(value = "SELECT created_at FROM account acc " +
            "WHERE acc.account_id = " +
            "(SELECT account_id FROM student ORDER BY student_id ASC LIMIT 0,1)", nativeQuery = true)
    Date getDateOfFirstRegistredStudent();

    /**
     * Only the parent_id column is written, and Student entities already loaded in the persistence
     * context are not refreshed by this native update.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE student SET parent_id = ?1 WHERE student_id = ?2", nativeQuery = true)
    void updateParentIdByStudentId(long parentId, long studentId);

    /**
     * Returns all children linked to the parent, oldest student_id first.
     */
    @Query(value = "SELECT * FROM student stu WHERE stu.parent_id = ?1 ORDER BY student_id ASC", nativeQuery = true)
    List<Student> findStudentsByParentId(long parentId);

    /**
     * Uses the same SQL and mapping as findAllOrderById; the explicit asc does not change the
     * order.
     */
    @Query(value = "SELECT * FROM student ORDER BY student_id asc", nativeQuery = true)
    List<StudentView> findAllOrderByIdAsc();

    /**
     * A native delete removes the row directly, so JPA cascades and entity lifecycle callbacks on
     * Student do not run.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM student WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long studentId);

    /**
     * Moves every listed student to the given instructor in one statement, and ids with no
     * matching row are ignored.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE student SET instructor_id = ?1 WHERE student_id IN(?2)", nativeQuery = true)
    void updateUpdateInstructorId(long instructorId, List<Long> studentIds);

    /**
     * Deletes all listed students in one native statement, and it also skips entity cascades.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM student WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> studentIds);

    /**
     * Returns only the instructor's students who passed the username and ACCEPTED access code
     * checks, sorted by first name.
     */
    @Query(value = "SELECT stu.* FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "JOIN access_code acc ON stu.student_id = acc.student_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' " +
            "AND acc.status = 'ACCEPTED' " +
            "AND stu.instructor_id = ?1" +
            " ORDER BY stu.first_name ASC", nativeQuery = true)
    List<Student> findByInstructorIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(Long instructorId);

    /**
     * Uses the same filter as the instructor variant, but selects by parent_id.
     */
    @Query(value = "SELECT stu.* FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "JOIN access_code acc ON stu.student_id = acc.student_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' " +
            "AND acc.status = 'ACCEPTED' " +
            "AND stu.parent_id = ?1" +
            " ORDER BY stu.first_name ASC", nativeQuery = true)
    List<Student> findByParentIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(Long parentId);

    /**
     * Yields null when the student lacks a non-empty username or an ACCEPTED access code. A
     * student with two ACCEPTED access_code rows produces two rows, which fails a single-result
     * return.
     */
    @Query(value = "SELECT stu.* FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "JOIN access_code acc ON stu.student_id = acc.student_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' " +
            "AND acc.status = 'ACCEPTED' " +
            "AND stu.student_id = ?1", nativeQuery = true)
    Student findByStudentIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(Long studentId);

    /**
     * Matches any of the given clever ids and returns them in student_id order, so it can return
     * several students per id.
     */
    @Query(value = "SELECT * FROM student WHERE clever_id IN(?1) ORDER BY student_id ASC", nativeQuery = true)
    List<Student> findByCleverId(List<String> cleverIds);

    /**
     * Returns a list, so duplicate clever_id values come back together instead of failing as the
     * single-result findByStudentCleverId does.
     */
    @Query(value = "SELECT * FROM student WHERE clever_id = ?1 ORDER BY student_id ASC", nativeQuery = true)
    List<Student> findByCleverId2(String cleverId);

    /**
     * Returns every student of the school with no first-login filter, in student_id order.
     */
    @Query(value = "SELECT * FROM student WHERE school_id = ?1 ORDER BY student_id ASC", nativeQuery = true)
    List<Student> findBySchoolIdOrderByStudentIdASC(Long schoolId);

    @Query(value = "SELECT COUNT(*) FROM student WHERE school_id = ?1", nativeQuery = true)
    long getStudentsCountBySchoolId(long schoolId);

    /**
     * Returns all students who pass the username and ACCEPTED access code checks across every
     * instructor, sorted by first name.
     */
    @Query(value = "SELECT stu.* FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "JOIN access_code acc ON stu.student_id = acc.student_id " +
            "WHERE ac.username IS NOT NULL AND ac.username != '' " +
            "AND acc.status = 'ACCEPTED' " +
            "ORDER BY stu.first_name ASC", nativeQuery = true)
    List<Student> findAllWhoCompletedFirstLogin();

    /**
     * In SQL, AND binds tighter than OR, so a row matches when (the username is non-empty and
     * clever_id equals cleverId) or when the username equals userName. For example, a student with
     * a blank username but a matching clever id is excluded, while a username match alone is
     * enough.
     */
    @Query(value = "SELECT stu.* FROM student stu JOIN account ac ON stu.account_id = ac.account_id WHERE ac.username IS NOT NULL AND ac.username != '' AND stu.clever_id = ?1 OR ac.username = ?2 ORDER BY stu.student_id ASC", nativeQuery = true)
    List<Student> findStudentsByCleverIdOrUserName(String cleverId, String userName);

    /**
     * If several students share a registration code, LIMIT 0,1 returns the one with the lowest
     * student_id.
     */
    @Query(value = "SELECT * FROM student WHERE registration_code = ?1 ORDER BY student_id ASC LIMIT 0,1", nativeQuery = true)
    Student findByRegistrationCode(String registrationCode);

    /**
     * Picks the same row as findByRegistrationCode, but returns it as the StudentView projection.
     */
    @Query(value = "SELECT * FROM student WHERE registration_code = ?1 ORDER BY student_id ASC LIMIT 0,1", nativeQuery = true)
    StudentView findStudentViewByRegistrationCode(String registrationCode);

    /**
     * Does the same filtering as the entity version for an instructor, but maps the rows to
     * StudentView projections.
     */
    @Query(value = "SELECT stu.* FROM student stu JOIN account ac ON stu.account_id = ac.account_id " +
            "JOIN access_code acc ON stu.student_id = acc.student_id " +
            "WHERE stu.instructor_id = ?1 " +
            "AND ac.username IS NOT NULL " +
            "AND ac.username != '' AND acc.status = 'ACCEPTED' " +
            "ORDER BY stu.first_name ASC", nativeQuery = true)
    List<StudentView> findAllWhoCompletedFirstLoginByInstructorId(long instructorId);

    @Query(value = "SELECT * FROM student WHERE student_id = ?1 LIMIT 0,1", nativeQuery = true)
    StudentView findStudentViewByStudentId(Long studentId);

    /**
     * Spring Data adds the Pageable's page size and offset to this native query, so callers
     * receive one page of students rather than the whole table.
     */
    @Query(value = "SELECT * FROM student", nativeQuery = true)
    Page<Student> findAllStudents(Pageable pageable);

    /**
     * The same parameter is matched against both name columns, and the caller must supply any
     * wildcards. For example, "Ann%" matches a first name or a last name starting with Ann.
     */
    @Query(value = "SELECT * FROM student WHERE first_name LIKE ?1 or last_name LIKE ?1", nativeQuery = true)
    Page<Student> findByStudentByName(String name, Pageable pageable);

    /**
     * Find by instructor id and access code status
     */
    @Query(value = "SELECT s.* FROM student s JOIN access_code a ON s.student_id = a.student_id WHERE s.instructor_id = ?1 AND a.status IN(?2) ORDER BY s.student_id ASC ", nativeQuery = true)
    List<Student> findIdsByInstructorIdAndStatus(long instructorId, Set<String> statuses);
}
