/*
 * Spring Data repository for question types that adds two native SQL queries to the inherited CRUD
 * methods.
 */
package com.fenvidor.focus.server.socioemotionaltestquestiontype.repository;

import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;
import com.fenvidor.focus.server.socioemotionaltestquestiontype.entity.SocioEmotionalTestQuestionType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface SocioEmotionalTestQuestionTypeRepository extends JpaRepository<SocioEmotionalTestQuestionType, Long>
{	
	/**
	 * Queries the correct_answer table by question id. LIMIT 0, 1 keeps only the first matching
	 * row, and with no match the result is null.
	 */
	@Query(value = "SELECT * FROM correct_answer WHERE question_id = ?1 LIMIT 0, 1;", nativeQuery = true)
	CorrectAnswer findByQuestionId(Long questionId);
	
	/**
	 * Returns every type row sorted by ascending id; the service passes this order on unchanged.
	 */
	@Query(value = "SELECT * FROM socio_emotional_test_question_type ORDER BY socio_emotional_test_question_type_id ASC;", nativeQuery = true)
	List<SocioEmotionalTestQuestionType> getSocioEmotionalTestQuestionTypesOrderBySocioEmotionalTestQuestionTypeId();
}
