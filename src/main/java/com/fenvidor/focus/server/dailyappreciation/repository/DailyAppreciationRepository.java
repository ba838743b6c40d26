/*
 * Spring Data JPA repository whose queries are all native SQL, using MySQL forms such as DATE_SUB
 * and LIMIT offset,count.
 */
package com.fenvidor.focus.server.dailyappreciation.repository;

import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface DailyAppreciationRepository extends JpaRepository<DailyAppreciation, Long> {

    /**
     * Covers a rolling 24 hours back from the current time, not the calendar day, newest first.
     */
    @Query(value = "SELECT * FROM daily_appreciation WHERE student_id = ?1 AND created_at >= DATE_SUB(Now(),INTERVAL 1 day) ORDER BY created_at DESC", nativeQuery = true)
    List<DailyAppreciation> findByStudentForToday(Long studentId);

    @Query(value = "SELECT * FROM daily_appreciation WHERE student_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
    List<DailyAppreciation> findByStudent(Long studentId);

    /**
     * Modifying and Transactional are needed because a native DELETE must run as an update inside
     * a transaction.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM daily_appreciation WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long student_id);

    /**
     * The list is expanded into the IN clause, so one statement deletes the rows of every listed
     * student.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM daily_appreciation WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> student_ids);

    /**
     * Returns the highest id by sorting descending and taking one row; LIMIT 0,1 means offset 0,
     * count 1.
     */
    @Query(value = "SELECT daily_appreciation_update_id FROM daily_appreciation ORDER BY daily_appreciation_update_id DESC LIMIT 0,1", nativeQuery = true)
    long findLastRecordId();

    /**
     * Overloads findByStudent with paging; the query has no ORDER BY, so any ordering comes from
     * the Pageable.
     */
    @Query(value = "SELECT * FROM daily_appreciation WHERE student_id = ?1", nativeQuery = true)
    Page<DailyAppreciation> findByStudent(long student_id, Pageable pageable);
}
