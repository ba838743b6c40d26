/*
 * Spring Data JPA repository for MultipleChoiceOption rows keyed by Long, adding one native SQL
 * lookup by question id to the inherited CRUD methods.
 */
package com.fenvidor.focus.server.multiplechoiceoption.repository;

import com.fenvidor.focus.server.multiplechoiceoption.entity.MultipleChoiceOption;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface MultipleChoiceOptionRepository extends JpaRepository<MultipleChoiceOption,Long> {

    /**
     * Native SQL binds the argument positionally to ?1, so the table and column names must match
     * the database schema itself; no matching rows yields an empty list.
     */
    @Query(value = "SELECT * FROM multiple_choice_option WHERE question_id = ?1",
        nativeQuery = true)
    List<MultipleChoiceOption> findByQuestionId(Long question_id);
}
