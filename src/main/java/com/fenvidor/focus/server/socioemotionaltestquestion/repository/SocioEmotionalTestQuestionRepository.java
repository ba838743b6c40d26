/*
 * Spring Data repository for questions. It adds a native filter by question type and the same
 * correct_answer lookup as the other test repositories.
 */
package com.fenvidor.focus.server.socioemotionaltestquestion.repository;

import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;
import com.fenvidor.focus.server.socioemotionaltestquestion.entity.SocioEmotionalTestQuestion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SocioEmotionalTestQuestionRepository extends JpaRepository<SocioEmotionalTestQuestion, Long> {

	@Query(value = "SELECT * FROM correct_answer WHERE question_id = ?1 LIMIT 0, 1;", nativeQuery = true)
	CorrectAnswer findByQuestionId(Long questionId);

	/**
	 * Matches the raw type id column exactly and returns an empty list when no question has that
	 * type.
	 */
	@Query(value = "SELECT * FROM socio_emotional_test_question WHERE socio_emotional_test_question_type = ?1", nativeQuery = true)
	List<SocioEmotionalTestQuestion> findBySocioEmotionalTestQuestionTypeId(Long socioEmotionalTestQuestionTypeId);
}
