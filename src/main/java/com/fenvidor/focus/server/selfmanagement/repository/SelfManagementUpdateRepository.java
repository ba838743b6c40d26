/*
 * Spring Data JPA repository for self_management_update rows keyed by a Long id, with native SQL
 * queries that read rows by student, by update id or by creation-date window, list the distinct
 * texts, and delete a student's rows.
 */
package com.fenvidor.focus.server.selfmanagement.repository;

import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface SelfManagementUpdateRepository extends JpaRepository<SelfManagementUpdate,Long>
{
    /**
     * Newest rows come first because created_at is sorted descending.
     */
    @Query(value = "SELECT * FROM self_management_update WHERE student_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
    List<SelfManagementUpdate> findByStudentIdOrderByCreatedAtDesc(Long studentId);

    /**
     * Spring Data returns null when no row matches.
     */
    @Query(value = "SELECT * FROM self_management_update WHERE self_management_update_id = ?1", nativeQuery = true)
    SelfManagementUpdate findBySelfManagementUpdateId(Long selfManagementUpdateId);

    /**
     * GROUP BY text yields one entry per distinct text.
     */
    @Query(value = "SELECT text FROM self_management_update group by text",nativeQuery = true)
    List<String> getTextList();

    /**
     * Each array holds text, text_es and data_set_id in that order; DISTINCT spans all three
     * columns.
     */
    @Query(value = "SELECT DISTINCT text, text_es, data_set_id FROM self_management_update ORDER BY data_set_id ASC",nativeQuery = true)
    List<Object[]> getTextListOrderByDataSetId();

    /**
     * The dates arrive as strings for the database to compare, and BETWEEN includes both ends.
     */
    @Query(value = "SELECT * FROM self_management_update WHERE student_id = ?1 AND created_at BETWEEN ?2  AND ?3 ORDER BY created_at desc", nativeQuery = true)
    List<SelfManagementUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long studentId, String fromDate, String endDate);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM self_management_update WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long studentId);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM self_management_update WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> studentIds);

    /**
     * The Pageable supplies the page size, offset and sort.
     */
    @Query(value = "SELECT * FROM self_management_update WHERE student_id = ?1", nativeQuery = true)
    Page<SelfManagementUpdate> findByStudentId(long studentId, Pageable pageable);
}
