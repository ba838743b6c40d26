/*
 * Spring Data JPA repository for AccessCode entities. It offers one derived lookup by code string,
 * plus native SQL queries and bulk updates or deletes keyed on the student_id and instructor_id
 * columns.
 */
package com.fenvidor.focus.server.accesscode.repository;

import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.accesscode.view.AccessCodeView;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

// Use PagingAndSortingRepository for pagination
public interface AccessCodeRepository extends JpaRepository<AccessCode, Long> {

	/**
	 * Derived from the accessCode attribute; returns null when no code matches.
	 */
	AccessCode findByAccessCode(String accessCode);

	@Query(value = "SELECT * FROM access_code WHERE instructor_id = ?1", nativeQuery = true)
	Iterable<AccessCode> findByInstructorId(Long instructor_id);

	/**
	 * status is compared as text, so pass the stored enum name, such as PENDING.
	 */
	@Query(value = "SELECT * FROM access_code WHERE instructor_id = ?1 and status = ?2", nativeQuery = true)
	Page<AccessCode> findByInstructorIdAndStatus(Long instructor_id, String status, Pageable pageable);

	@Query(value = "SELECT * FROM access_code WHERE student_id = ?1", nativeQuery = true)
	AccessCode findByStudentId(Long student_id);

	/**
	 * Reads the same row as findByStudentId but returns it as the AccessCodeView projection.
	 */
	@Query(value = "SELECT * FROM access_code WHERE student_id = ?1", nativeQuery = true)
	AccessCodeView findAccessCodeViewByStudentId(Long student_id);

	@Query(value = "SELECT * FROM access_code WHERE student_id = ?1 and instructor_id = ?2", nativeQuery = true)
	AccessCode findByStudentIdAndInstructorId(Long student_id, Long instructor_id);

	/**
	 * Bulk native statements bypass the persistence context, so AccessCode entities already loaded
	 * in the same context keep their old values until they are reloaded.
	 */
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM access_code WHERE student_id = ?1", nativeQuery = true)
	void deleteByStudentId(long student_id);

	/**
	 * Sets one instructor on the rows of all listed students in a single statement.
	 */
	@Transactional
	@Modifying
	@Query(value = "UPDATE access_code SET instructor_id = ?1 WHERE student_id IN(?2)", nativeQuery = true)
	void updateUpdateInstructorIdByStudentIds(long instructor_id, List<Long> student_ids);

	@Transactional
	@Modifying
	@Query(value = "UPDATE access_code SET instructor_id = ?1, parent_id = ?2 WHERE student_id = ?3", nativeQuery = true)
	void updateUpdateInstructorIdAndParentIdByStudentId(long instructor_id, long parent_id, long student_id);

	@Modifying
	@Transactional
	@Query(value = "DELETE FROM access_code WHERE student_id IN(?1)", nativeQuery = true)
	void deleteByStudentIds(List<Long> student_ids);

}
