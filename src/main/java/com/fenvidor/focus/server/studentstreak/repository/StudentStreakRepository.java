/*
 * Spring Data JPA access to student_streak rows, using native SQL for lookups by student, the
 * award duplicate check, bulk deletes and reading the highest id.
 */
package com.fenvidor.focus.server.studentstreak.repository;

import com.fenvidor.focus.server.studentstreak.entity.StudentStreak;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface StudentStreakRepository extends JpaRepository<StudentStreak, Long> {

    @Query(value = "SELECT * FROM student_streak WHERE student_id = ?1", nativeQuery = true)
    List<StudentStreak> findByStudentId(Long student_id);

    /**
     * LIMIT 0, 1 keeps at most one row even if duplicates exist. With no match the method returns
     * null, which callers read as not yet awarded.
     */
    @Query(value = "SELECT * FROM student_streak WHERE student_id = ?1 AND streak_id = ?2 LIMIT 0, 1", nativeQuery = true)
    StudentStreak findByStudentIdAndStreakId(Long student_id, Long streak_id);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM student_streak WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long student_id);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM student_streak WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> student_ids);

    /**
     * Sorts the ids in descending order and takes the first, which is the largest existing id, not
     * the next free value.
     */
    @Query(value = "SELECT student_streak_id FROM student_streak ORDER BY student_streak_id DESC LIMIT 0,1", nativeQuery = true)
    long findLastRecordId();

}
