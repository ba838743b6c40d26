/*
 * Spring Data repository for LessonRecord rows that reads a student's records and deletes them in
 * bulk. The delete methods run as their own native statements instead of loading entities first.
 */
package com.fenvidor.focus.server.lessonrecord.repository;

import com.fenvidor.focus.server.lessonrecord.entity.LessonRecord;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface LessonRecordRepository extends JpaRepository<LessonRecord, Long> {

  @Query(value = "SELECT * FROM lesson_record WHERE student_id = ?1", nativeQuery = true)
  List<LessonRecord> findByStudentId(Long studentId);

  /**
   * Ordering by created_at descending with LIMIT 1 picks the newest record for the student and
   * lesson; null if there is none.
   */
  @Query(value = "SELECT * FROM lesson_record WHERE student_id = ?1 AND lesson_id = ?2 ORDER BY created_at DESC LIMIT 1", nativeQuery = true)
  LessonRecord findByStudentIdAndLessonId(Long studentId, Long lessonId);

  @Modifying
  @Transactional
  @Query(value="DELETE FROM lesson_record WHERE student_id = ?1", nativeQuery = true)
  void deleteByStudentId(long studentId);

  /**
   * The list is bound into the IN clause, so one statement removes the records of every listed
   * student.
   */
  @Modifying
  @Transactional
  @Query(value="DELETE FROM lesson_record WHERE student_id IN(?1)", nativeQuery = true)
  void deleteByStudentIds(List<Long> studentIds);
}
