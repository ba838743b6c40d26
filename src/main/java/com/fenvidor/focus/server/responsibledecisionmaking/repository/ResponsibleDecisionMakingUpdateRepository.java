/*
 * Spring Data repository for update rows, with native SQL for per-student reads, text listings and
 * bulk deletes. Saving and id lookups come from the inherited JpaRepository methods.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.repository;

import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ResponsibleDecisionMakingUpdateRepository extends JpaRepository<ResponsibleDecisionMakingUpdate, Long> {

  @Query(
      value = "SELECT * FROM responsible_decision_making_update WHERE student_id = ?1 ORDER BY created_at DESC",
      nativeQuery = true)
  List<ResponsibleDecisionMakingUpdate> findByStudentIdOrderByCreatedAtDesc(Long student_id);

  @Query(
      value = "SELECT * FROM responsible_decision_making_update WHERE responsible_decision_making_update_id = ?1",
      nativeQuery = true)
  ResponsibleDecisionMakingUpdate findByResponsibleDecisionMakingUpdateId(long responsible_decision_making_update_id);

  /**
   * Groups by text alone while also selecting text_es; each result array holds the text and
   * text_es columns.
   */
  @Query(
      value = "SELECT text, text_es FROM responsible_decision_making_update group by text",
      nativeQuery = true)
  List<String[]> getTextList();

  /**
   * DISTINCT covers all three columns, so a text pair repeated in two data sets appears twice.
   * Each array holds text, text_es and data_set_id in that order.
   */
  @Query(
      value = "SELECT DISTINCT text, text_es, data_set_id FROM responsible_decision_making_update " +
          "ORDER BY data_set_id ASC",
      nativeQuery = true)
  List<Object[]> getTextListOrderByDataSetId();

  /**
   * The bounds are strings that the database compares against created_at, with both ends included,
   * so they must be in a format the database accepts as a timestamp.
   */
  @Query(
      value = "SELECT * FROM responsible_decision_making_update WHERE student_id = ?1 " +
          "AND created_at BETWEEN ?2  AND ?3 " +
          "ORDER BY created_at desc",
      nativeQuery = true)
  List<ResponsibleDecisionMakingUpdate> findByStudentIdAndBetweenFromDateAndEndDate(
      Long student_id,
      String fromDate,
      String toDate);

  @Modifying
  @Transactional
  @Query(value = "DELETE FROM responsible_decision_making_update WHERE student_id = ?1", nativeQuery = true)
  void deleteByStudentId(long student_id);

  /**
   * Spring Data expands the list into the IN clause, one bound value per id.
   */
  @Modifying
  @Transactional
  @Query(value = "DELETE FROM responsible_decision_making_update WHERE student_id IN(?1)", nativeQuery = true)
  void deleteByStudentIds(List<Long> student_id);

  /**
   * Returns the page of one student's rows selected by the Pageable.
   */
  @Query(value = "SELECT * FROM responsible_decision_making_update WHERE student_id = ?1", nativeQuery = true)
  Page<ResponsibleDecisionMakingUpdate> findByStudentId(Long student_id, Pageable pageable);
}
