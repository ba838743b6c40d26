/*
 * Spring Data JPA repository for RelationshipSkillsUpdate rows with Long ids, mostly run as native
 * SQL against the relationship_skills_update table. It offers per-student reads (newest first,
 * within a date range, or paged), whole-table text projections, and bulk deletes for one or many
 * students. Save and generic finds come from JpaRepository.
 */
package com.fenvidor.focus.server.relationshipskills.repository;

import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface RelationshipSkillsUpdateRepository extends JpaRepository<RelationshipSkillsUpdate, Long>
{
    @Query(value = "SELECT * FROM relationship_skills_update WHERE student_id = ?1 ORDER BY created_at DESC",nativeQuery = true)
    List<RelationshipSkillsUpdate> findByStudentIdOrderByCreatedAtDesc(Long studentId);

    @Query(value = "SELECT * FROM relationship_skills_update WHERE relationship_skills_update_id = ?1",nativeQuery = true)
    RelationshipSkillsUpdate findByRelationshipSkillsUpdateId(long relationshipSkillsUpdateId);

    /**
     * Each Object[] row follows the SELECT order, so index 0 is text and index 1 is text_es.
     */
    @Query(value = "SELECT text, text_es FROM relationship_skills_update", nativeQuery = true)
    List<Object[]> getTextList();

    /**
     * Same rows as getTextList, with data_set_ids added at index 2.
     */
    @Query(value = "SELECT text, text_es, data_set_ids FROM relationship_skills_update", nativeQuery = true)
    List<Object[]> getTextAndDataSetIdsList();

    /**
     * The dates are bound as strings and compared by the database, and BETWEEN includes both ends.
     */
    @Query(value = "SELECT * FROM relationship_skills_update WHERE student_id = ?1 AND created_at BETWEEN ?2  AND ?3 ORDER BY created_at desc", nativeQuery = true)
    List<RelationshipSkillsUpdate> findByStudentIdAndBetweenFromDateAndEndDate(long studentId, String fromDate, String endDate);

    @Transactional
    @Modifying
    @Query(value = "DELETE FROM relationship_skills_update WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long studentId);

    /**
     * The list is bound to IN(?1), so one statement removes the rows for every listed student.
     */
    @Transactional
    @Modifying
    @Query(value = "DELETE FROM relationship_skills_update WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> studentIds);

    @Query(value = "SELECT * FROM relationship_skills_update ORDER BY relationship_skills_update_id ASC", nativeQuery = true)
    List<RelationshipSkillsUpdate> getAllOrderByRelationshipSkillsUpdateId();

    /**
     * The query has no ORDER BY, so page order comes only from any sort in the Pageable.
     */
    @Query(value = "SELECT * FROM relationship_skills_update WHERE student_id = ?1", nativeQuery = true)
    Page<RelationshipSkillsUpdate> findByStudentId(long student_id, Pageable pageable);

}
