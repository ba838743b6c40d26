/*
 * Spring Data repository for answer options. It has only the inherited CRUD methods plus a native
 * lookup that returns at most one row from correct_answer for a question id.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoption.repository;

import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;
import com.fenvidor.focus.server.socioemotionaltestquestionoption.entity.SocioEmotionalTestQuestionOption;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SocioEmotionalTestQuestionOptionRepository
		extends JpaRepository<SocioEmotionalTestQuestionOption, Long> {

	@Query(value = "SELECT * FROM correct_answer WHERE question_id = ?1 LIMIT 0, 1;", nativeQuery = true)
	CorrectAnswer findByQuestionId(Long questionId);
}
