/*
 * Spring Data JPA repository for updates. It inherits the standard CRUD methods and adds native
 * SQL queries that filter by student or key, list distinct texts, and delete a student's updates.
 * Positional parameters ?1, ?2 and ?3 bind the method arguments in their declared order.
 */
package com.fenvidor.focus.server.socialawareness.repository;

import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface SocialAwarenessUpdateRepository extends JpaRepository<SocialAwarenessUpdate, Long> {

	/**
	 * Returns one student's updates, newest first.
	 */
	@Query(value = "SELECT * FROM social_awareness_update WHERE student_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
	public List<SocialAwarenessUpdate> findByStudentIdOrderByCreatedAtDesc(Long student_id);

	/**
	 * Spring Data returns null when no row matches this single-result query.
	 */
	@Query(value = "SELECT * FROM social_awareness_update WHERE social_awareness_update_id = ?1", nativeQuery = true)
	public SocialAwarenessUpdate findBySocialAwarenessUpdateId(Long social_awareness_update_id);

	/**
	 * Grouping by text alone yields each distinct English text once.
	 */
	@Query(value = "SELECT text FROM social_awareness_update group by text", nativeQuery = true)
	public List<String> getTextList();

	/**
	 * Each array holds text, text_es and data_set_id in that order. DISTINCT applies across all
	 * three columns.
	 */
	@Query(value = "SELECT DISTINCT text, text_es, data_set_id FROM social_awareness_update ORDER BY data_set_id ASC", nativeQuery = true)
	public List<Object[]> getTextListOrderByDataSetId();

	/**
	 * The dates arrive as strings and are compared by the database. BETWEEN includes both bounds.
	 */
	@Query(value = "SELECT * FROM social_awareness_update WHERE student_id = ?1 AND created_at BETWEEN ?2  AND ?3 ORDER BY created_at desc", nativeQuery = true)
	public List<SocialAwarenessUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long student_id, String fromDate,
			String endDate);

	@Modifying
	@Transactional
	@Query(value = "DELETE FROM social_awareness_update WHERE student_id = ?1", nativeQuery = true)
	public void deleteByStudentId(long student_id);

	/**
	 * The list is expanded into the IN clause. An empty list leaves nothing to match.
	 */
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM social_awareness_update WHERE student_id IN(?1)", nativeQuery = true)
	public void deleteByStudentIds(List<Long> student_ids);

	@Query(value = "SELECT * FROM social_awareness_update WHERE student_id = ?1", nativeQuery = true)
	public Page<SocialAwarenessUpdate> findByStudentId(long student_id, Pageable pageable);

}
