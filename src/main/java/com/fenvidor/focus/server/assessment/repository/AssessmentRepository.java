/*
 * Spring Data JPA repository for Assessment entities with Long keys, adding native SQL lookups of
 * the newest assessment and bulk deletes by student.
 */
package com.fenvidor.focus.server.assessment.repository;

import com.fenvidor.focus.server.assessment.entity.Assessment;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface AssessmentRepository extends JpaRepository<Assessment, Long> {

  /**
   * LIMIT 0, 1 after the descending created_at sort keeps only the newest matching row; when
   * nothing matches, Spring Data returns null here, so callers must check.
   */
  @Query(
      value = "SELECT * FROM assessment WHERE assessment_id = ?1 ORDER BY created_at DESC LIMIT 0, 1",
      nativeQuery = true
  )
  Assessment findByAssementId(long assessmentId);

  @Query(
      value = "SELECT * FROM assessment WHERE student_id = ?1 ORDER BY created_at DESC LIMIT 0, 1",
      nativeQuery = true
  )
  Assessment getMostRecentAssessmentByStudentId(long studentId);

  @Modifying
  @Transactional
  @Query(value = "DELETE FROM assessment WHERE student_id = ?1",nativeQuery = true)
  void deleteByStudentId(long studentId);

  /**
   * The whole list binds to the IN placeholder, so one statement removes the rows of every listed
   * student.
   */
  @Modifying
  @Transactional
  @Query(value = "DELETE FROM assessment WHERE student_id IN(?1)",nativeQuery = true)
  void deleteByStudentIds(List<Long> studentIds);

}
