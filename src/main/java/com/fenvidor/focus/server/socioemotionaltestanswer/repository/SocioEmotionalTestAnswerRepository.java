/*
 * Spring Data repository for answer rows, using native SQL for lookups and deletes by test result
 * id. It also holds a lookup that reads the correct_answer table.
 */
package com.fenvidor.focus.server.socioemotionaltestanswer.repository;

import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;
import com.fenvidor.focus.server.socioemotionaltestanswer.entity.SocioEmotionalTestAnswer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface SocioEmotionalTestAnswerRepository extends JpaRepository<SocioEmotionalTestAnswer, Long> {

	/**
	 * Reads correct_answer, not the answer table, and maps the row to CorrectAnswer. LIMIT 0, 1
	 * keeps only the first matching row, so duplicate question ids yield one arbitrary row.
	 */
	@Query(value = "SELECT * FROM correct_answer WHERE question_id = ?1 LIMIT 0, 1;", nativeQuery = true)
	CorrectAnswer findByQuestionId(Long questionId);

	/**
	 * Returns every answer saved under one result, or an empty list when there are none.
	 */
	@Query(value = "SELECT * FROM socio_emotional_test_answer WHERE socio_emotional_test_result_id = ?1", nativeQuery = true)
	List<SocioEmotionalTestAnswer> findBySocioEmotionalTestResultId(Long socioEmotionalTestResultId);

	@Transactional
	@Modifying
	@Query(value = "DELETE FROM socio_emotional_test_answer WHERE socio_emotional_test_result_id = ?1", nativeQuery = true)
	void deleteBySocioEmotionalTestResultId(long socioEmotionalTestResultId);

	/**
	 * The list is bound into IN(...), so one statement removes the answers of all the given
	 * results at once.
	 */
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM socio_emotional_test_answer WHERE socio_emotional_test_result_id IN(?1)", nativeQuery = true)
	void deleteBySocioEmotionalTestResultIds(List<Long> socioEmotionalTestResultIds);
}
