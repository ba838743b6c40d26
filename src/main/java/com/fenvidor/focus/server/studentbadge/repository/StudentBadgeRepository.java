/*
 * Spring Data repository for StudentBadge rows. It runs native SQL on the student_badge table to
 * look up a row by its own id, list or page a student's rows, and delete rows for one or several
 * students.
 */
package com.fenvidor.focus.server.studentbadge.repository;

import com.fenvidor.focus.server.studentbadge.entity.StudentBadge;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface StudentBadgeRepository extends JpaRepository<StudentBadge, Long> {

    @Query(value = "SELECT * FROM student_badge WHERE student_badge_id = ?1", nativeQuery = true)
    StudentBadge findByStudentBadgeId(Long studentBadgeId);

    /**
     * Ordering by student_badge_id descending returns the row with the highest id first.
     */
    @Query(value = "SELECT * FROM student_badge WHERE student_id = ?1 ORDER BY student_badge_id DESC", nativeQuery = true)
    List<StudentBadge> findByStudentIdOrderByStudentBadgeIdDESC(Long studentId);

    /**
     * Paged version of the student filter; the Pageable sets the page size and which page is
     * returned.
     */
    @Query(value = "SELECT * FROM student_badge WHERE student_id = ?1", nativeQuery = true)
    Page<StudentBadge> findByStudentId(Long studentId, Pageable page);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM student_badge WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long studentId);

    /**
     * The list is bound into IN(?1), which removes the badges of several students in a single
     * statement.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM student_badge WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> student_ids);
}
