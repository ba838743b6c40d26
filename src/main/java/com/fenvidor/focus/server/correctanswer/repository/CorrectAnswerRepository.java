/*
 * Spring Data repository for correct answers, adding a native lookup by question.
 */
package com.fenvidor.focus.server.correctanswer.repository;

import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CorrectAnswerRepository extends JpaRepository<CorrectAnswer, Long> {
    /**
     * `LIMIT 0, 1` takes at most one row, starting at offset 0. With no ORDER BY, the database
     * chooses which row when several match. If none match, the method returns null.
     */
    @Query(value = "SELECT * FROM correct_answer WHERE question_id = ?1 LIMIT 0, 1;", nativeQuery = true)
    CorrectAnswer findByQuestionId(Long question_id);
}
