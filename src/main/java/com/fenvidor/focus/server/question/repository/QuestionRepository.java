/*
 * Spring Data repository for Question rows, adding a lookup of all questions that belong to one
 * test.
 */
package com.fenvidor.focus.server.question.repository;

import com.fenvidor.focus.server.question.entity.Question;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface QuestionRepository extends JpaRepository<Question, Long> {

  /**
   * Native SQL binds testId to ?1, so the table and column names must match the database schema
   * exactly.
   */
  @Query(value = "SELECT * FROM question WHERE test_id = ?1", nativeQuery = true)
  List<Question> findByTestId(Long testId);
}
