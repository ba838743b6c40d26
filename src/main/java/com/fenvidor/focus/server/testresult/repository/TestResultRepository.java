/*
 * Reads and deletes TestResult rows with native SQL against the test_result table, either for one
 * student, for a list of students, or for the latest attempt at one test.
 */
package com.fenvidor.focus.server.testresult.repository;

import com.fenvidor.focus.server.testresult.entity.TestResult;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface TestResultRepository extends JpaRepository<TestResult, Long>{
	
	/**
	 * Sorts the student's attempts at this test newest first and keeps only one, so it returns
	 * null when the student has no attempt.
	 */
	@Query(value = "SELECT * FROM test_result WHERE test_id = ?1 AND student_id = ?2 ORDER BY created_at DESC LIMIT 1", nativeQuery = true)
	TestResult findMostRecentByStudent(Long test_id, Long student_id);
	
	@Query(value = "SELECT * FROM test_result WHERE student_id = ?1", nativeQuery = true)
	List<TestResult> findByStudentId(long student_id);
	
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM test_result WHERE student_id = ?1", nativeQuery = true)
	void deleteByStudentId(long student_id);
	
	/**
	 * The list is bound into the IN clause, so every listed student's results come back in one
	 * query.
	 */
	@Query(value = "SELECT * FROM test_result WHERE student_id IN(?1)", nativeQuery = true)
	List<TestResult> findByStudentIds(List<Long> student_ids);
	
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM test_result WHERE student_id IN(?1)", nativeQuery = true)
	void deleteByStudentIds(List<Long> student_ids);
}
