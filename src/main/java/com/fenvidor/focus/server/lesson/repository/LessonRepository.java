/*
 * Spring Data repository for Lesson entities with Long ids that adds native SQL reads on the
 * lesson table. Per-grade reads order rows by lesson_index, and the single-row reads sort and then
 * take only the first row.
 */
package com.fenvidor.focus.server.lesson.repository;

import com.fenvidor.focus.server.lesson.entity.Lesson;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface LessonRepository extends JpaRepository<Lesson, Long> {

  @Query(value = "SELECT * FROM lesson WHERE lesson_id = ?1", nativeQuery = true)
  Lesson findByLessonId(Long lessonId);

  @Query(value = "SELECT * FROM lesson WHERE grade_id = ?1 ORDER BY lesson_index ASC",
      nativeQuery = true)
  List<Lesson> findByGradeId(Long gradeId);

  /**
   * Sorting descending and keeping one row returns the lesson with the largest lesson_index in the
   * grade; a grade with no lessons gives null.
   */
  @Query(value = "SELECT * FROM lesson WHERE grade_id = ?1  ORDER BY lesson_index DESC LIMIT 1",
      nativeQuery = true)
  Lesson findHighestLessonByGradeId(Long gradeId);

  /**
   * If several lessons share the URL, the one with the highest lesson_index is returned.
   */
  @Query(value = "SELECT * FROM lesson WHERE video_url = ?1  ORDER BY lesson_index DESC LIMIT 1",
      nativeQuery = true)
  Lesson findByVideoUrl(String videoUrl);
}
