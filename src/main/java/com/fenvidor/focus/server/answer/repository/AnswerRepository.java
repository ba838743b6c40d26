/*
 * JPA repository for Answer rows that adds native queries to read and delete answers by test
 * result id, for one result or a batch of them.
 */
package com.fenvidor.focus.server.answer.repository;

import com.fenvidor.focus.server.answer.entity.Answer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface AnswerRepository extends JpaRepository<Answer, Long> {
    @Query(value = "SELECT * FROM answer WHERE test_result_id = ?1", nativeQuery = true)
    List<Answer> findByTestResultId(Long test_result_id);

    /**
     * Returns null when no answer exists for the pair, and expects at most one row per test result
     * and question.
     */
    @Query(value = "SELECT * FROM answer WHERE test_result_id = ?1 AND question_id = ?2", nativeQuery = true)
    Answer findByTestResultIdAndQuestionId(Long test_result_id, Long question_id);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM answer WHERE test_result_id = ?1", nativeQuery = true)
    void deleteByTestResultId(long test_result_id);

    /**
     * Spring binds the list as the comma-separated values of the IN clause, so answers for every
     * listed test result are removed in one statement.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM answer WHERE test_result_id IN(?1)", nativeQuery = true)
    void deleteByTestResultIds(List<Long> test_result_ids);
}
