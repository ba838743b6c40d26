/*
 * Queries and deletes rows of the shared_youth table, each linking one student to one instructor,
 * using native SQL on top of the standard JpaRepository methods. All lookups return the newest
 * rows first by created_at.
 */
package com.fenvidor.focus.server.sharedyouth.repository;

import com.fenvidor.focus.server.sharedyouth.entity.SharedYouth;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface SharedYouthRepository extends JpaRepository<SharedYouth, Long>{
	@Query(value = "SELECT * FROM shared_youth WHERE student_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
	List<SharedYouth> findByStudentId(long student_id);

	@Query(value = "SELECT * FROM shared_youth WHERE instructor_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
	List<SharedYouth> findByInstructorId(long instructor_id);

	/**
	 * LIMIT 0,1 keeps only the newest matching row, so several rows for the same pair still give
	 * one entity, and no match gives null.
	 */
	@Query(value = "SELECT * FROM shared_youth WHERE student_id = ?1 AND instructor_id = ?2 ORDER BY created_at DESC LIMIT 0,1", nativeQuery = true)
	SharedYouth findByStudentIdAndInstructorId(long student_id, long instructor_id);
	
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM shared_youth WHERE student_id = ?1", nativeQuery = true)
	void deleteByStudentId(long student_id);
	
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM shared_youth WHERE student_id IN(?1)", nativeQuery = true)
	void deleteByStudentIds(List<Long> student_ids);
}
