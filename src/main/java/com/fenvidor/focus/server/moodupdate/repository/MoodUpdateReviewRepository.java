/*
 * Spring Data JPA repository for MoodUpdateReview entities, adding a native statement that empties
 * the review table.
 */
package com.fenvidor.focus.server.moodupdate.repository;

import com.fenvidor.focus.server.moodupdate.entity.MoodUpdateReview;

import jakarta.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface MoodUpdateReviewRepository extends JpaRepository<MoodUpdateReview, Long> {

	@Transactional
	@Modifying
	@Query(value = "TRUNCATE TABLE mood_update_review", nativeQuery = true)
	void truncateTable();
}
