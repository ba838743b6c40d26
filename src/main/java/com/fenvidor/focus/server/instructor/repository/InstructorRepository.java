/*
 * Spring Data repository for Instructor whose queries are native SQL over the instructor and
 * account tables. Several queries count an instructor as registered only when its account username
 * is non-null and non-empty. The statistics queries return untyped rows of label, count and
 * percentage. Their date-window variants take the dates as Strings compared with BETWEEN on
 * account.created_at, so callers must pass a format the database accepts.
 */
package com.fenvidor.focus.server.instructor.repository;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.view.InstructorView;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface InstructorRepository extends JpaRepository<Instructor, Long> {
	
	/**
	 * LIMIT 0,1 keeps only the row with the lowest instructor_id, giving the creation date of the
	 * earliest registered instructor's account. The result is null when no instructor qualifies.
	 */
	@Query(value = "SELECT ac.created_at FROM instructor instr JOIN account ac ON instr.account_id = ac.account_id WHERE ac.username IS NOT NULL AND ac.username != '' ORDER BY instr.instructor_id ASC LIMIT 0,1", nativeQuery = true)
	Date getFirstInstructorCreatedDate();
	
	/**
	 * Rows whose account_id is zero or negative are excluded even when the join matched; each
	 * result is projected onto InstructorView through the instructor_id column.
	 */
	@Query(value = "SELECT instr.instructor_id FROM instructor instr JOIN account acc ON instr.account_id = acc.account_id WHERE acc.account_id IS NOT NULL AND acc.account_id > 0 ORDER BY instr.instructor_id", nativeQuery = true)
	List<InstructorView> findAllInstructorIdOrderById();

	@Query(value = "SELECT * FROM instructor ORDER BY instructor_id ASC", nativeQuery = true)
	List<Instructor> findAllOrderByInstructorIdASC();

	/**
	 * Single-result methods like this return null when no row matches and throw when more than one
	 * does.
	 */
	@Query(value = "SELECT * FROM instructor WHERE account_id = ?1 ", nativeQuery = true)
	Instructor findByAccountId(Long account_id);

	@Query(value = "SELECT * FROM instructor WHERE instructor_id = ?1 ", nativeQuery = true)
	Instructor findByInstructorId(Long instructor_id);
	
	@Query(value = "SELECT * FROM instructor WHERE instructor_id = ?1 ", nativeQuery = true)
	InstructorView findInstructorViewByInstructorId(Long instructor_id);

	@Query(value = "SELECT * FROM instructor WHERE school_id = ?1 ORDER BY first_name", nativeQuery = true)
	List<Instructor> findBySchoolId(Long schoolId);

	@Query(value = "SELECT DISTINCT(instructor_id) FROM instructor WHERE school_id = ?1 ORDER BY instructor_id ASC", nativeQuery = true)
	List<Long> findInstructorIdsBySchoolIdOrderByInstructorIdASC(Long schoolId);

	@Query(value = "SELECT * FROM instructor WHERE school_id = ?1 ORDER BY first_name ASC", nativeQuery = true)
	List<Instructor> findBySchoolIdOrderByFirstNameASC(Long schoolId);

	@Query(value = "SELECT * FROM instructor WHERE registration_code = ?1", nativeQuery = true)
	Instructor findByRegistrationCode(String registration_code);

	/**
	 * LEFT JOIN keeps instructors without an account, which appear as null entries in the list.
	 */
	@Query(value = "SELECT a.username FROM instructor i LEFT JOIN account a ON a.account_id = i.account_id", nativeQuery = true)
	List<String> getAllInstructorsEmailAddresses();

	/**
	 * Each row is [operating system, count, percentage]. The percentage is the group count times
	 * 100 divided by all instructors with a non-empty OS, rounded to two places: 30 of 120 gives
	 * 25. Null and empty values are filtered out by the WHERE, so each label is an actual stored
	 * value.
	 */
	@Query(value = "SELECT COALESCE(inst.operating_system, 'N/A'), count(*), round((count(*) * 100 / (SELECT count(*) FROM instructor instr JOIN account acco ON instr.account_id = acco.account_id WHERE COALESCE (instr.operating_system, '') <> '')),2) as percentage FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id WHERE COALESCE (inst.operating_system, '') <> '' group by inst.operating_system", nativeQuery = true)
	List<Object[]> getInstructorCountAndPercentageByUseOfOS();

	/**
	 * ?1 and ?2 bound both the subquery and the outer query, so the denominator covers the same
	 * creation window as the groups.
	 */
	@Query(value = "SELECT COALESCE(inst.operating_system, 'N/A'), count(*), round((count(*) * 100 / (SELECT count(*) FROM instructor instr JOIN account acco ON instr.account_id = acco.account_id WHERE COALESCE (instr.operating_system, '') <> '' AND acco.created_at BETWEEN ?1 AND ?2)),2) as percentage FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id WHERE COALESCE (inst.operating_system, '') <> '' AND acc.created_at BETWEEN ?1 AND ?2 group by inst.operating_system", nativeQuery = true)
	List<Object[]> getInstructorCountAndPercentageByUseOfOSCreatedAtBetweenFromDateAndToDate(String fromDate, String toDate);

	@Query(value = "SELECT COALESCE(inst.browser, 'N/A'), count(*), round((count(*) * 100 / (SELECT count(*) FROM instructor instr JOIN account acco ON instr.account_id = acco.account_id WHERE COALESCE (instr.browser, '') <> '')),2) as percentage FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id WHERE COALESCE (inst.browser, '') <> '' group by inst.browser", nativeQuery = true)
	List<Object[]> getInstructorCountAndPercentageByUseOfBrowser();

	/**
	 * Same calculation as the OS variant, grouped by browser and limited to the creation window;
	 * row order is [browser, count, percentage].
	 */
	@Query(value = "SELECT COALESCE(inst.browser, 'N/A'), count(*), round((count(*) * 100 / (SELECT count(*) FROM instructor instr JOIN account acco ON instr.account_id = acco.account_id WHERE COALESCE (instr.browser, '') <> '' AND acco.created_at BETWEEN ?1 AND ?2)),2) as percentage FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id WHERE COALESCE (inst.browser, '') <> '' AND acc.created_at BETWEEN ?1 AND ?2 group by inst.browser", nativeQuery = true)
	List<Object[]> getInstructorCountAndPercentageByUseOfBrowserCreatedAtBetweenFromDateAndToDate(String fromDate, String toDate);

	/**
	 * The inner join leaves out instructors without an account, in both this count and getCount.
	 */
	@Query(value = "SELECT COUNT(*) FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id WHERE acc.created_at BETWEEN ?1 AND ?2", nativeQuery = true)
	Long getCountByCreatedAtBetweenFromDateAndToDate(String fromDate, String toDate);

	@Query(value = "SELECT COUNT(*) FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id", nativeQuery = true)
	Long getCount();

	@Query(value = "SELECT instr.instructor_id FROM instructor instr WHERE instr.school_id = ?1", nativeQuery = true)
	List<BigInteger> findInstructorIdsBySchoolId(long school_id);

	/**
	 * %?1% wraps the argument in wildcards and matches it against "first last" joined by one
	 * space. A null first or last name yields a null concatenation, so that instructor is not
	 * matched.
	 */
	@Query(value = "SELECT DISTINCT instr.instructor_id FROM instructor instr WHERE CONCAT(instr.first_name,  ' ', instr.last_name) LIKE %?1% AND instr.school_id = ?2", nativeQuery = true)
	List<Long> findInstructorIdsWhereInstructorNameLikeAndBySchoolId(String instructorName, long school_id);

	@Query(value = "SELECT * FROM instructor WHERE clever_id = ?1 ", nativeQuery = true)
	Instructor findByCleverId(String clever_id);

	/**
	 * The list argument is expanded into the IN clause, one bound value per clever id.
	 */
	@Query(value = "SELECT * FROM instructor WHERE clever_id IN(?1) ", nativeQuery = true)
	List<Instructor> findByCleverIds(List<String> cleverIds);

	/**
	 * Same registered-instructor rule as getFirstInstructorCreatedDate: the account username must
	 * be non-null and non-empty.
	 */
	@Query(value = "SELECT inst.* FROM instructor inst JOIN account acc ON inst.account_id = acc.account_id WHERE acc.username IS NOT NULL AND acc.username != ''", nativeQuery = true)
	List<Instructor> getAllInstructors();

}
