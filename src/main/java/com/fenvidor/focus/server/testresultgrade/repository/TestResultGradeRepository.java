/*
 * Looks up and deletes TestResultGrade rows by their test_result_id using native SQL, for a single
 * result or for a batch.
 */
package com.fenvidor.focus.server.testresultgrade.repository;

import com.fenvidor.focus.server.testresultgrade.entity.TestResultGrade;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface TestResultGradeRepository extends JpaRepository<TestResultGrade, Long>{

	/**
	 * LIMIT 1 returns a single row even if several grades share the result id, and with no ORDER
	 * BY the database chooses which; returns null when none exists.
	 */
	@Query(value = "SELECT * FROM test_result_grade WHERE test_result_id = ?1 LIMIT 1", nativeQuery = true)
	TestResultGrade findByTestResultId(Long test_result_id);
	
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM test_result_grade WHERE test_result_id = ?1", nativeQuery = true)
	void deleteByTestResultId(long test_result_id);
	
	/**
	 * Removes the grades for all listed result ids in one statement, in its own transaction when
	 * none is open.
	 */
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM test_result_grade WHERE test_result_id IN(?1)", nativeQuery = true)
	void deleteByTestResultIds(List<Long> test_result_ids);
}
