/*
 * Data access for appreciation rows through native SQL queries, added on top of the inherited JPA
 * repository operations.
 */
package com.fenvidor.focus.server.home.service.appreciation;

import com.fenvidor.focus.server.appreciation.entity.Appreciation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AppreciationRepository extends JpaRepository<Appreciation, Long> {

	/**
	 * The offset-0, count-1 LIMIT returns only the lowest-id row with exactly this text.
	 */
	@Query(value = "SELECT * FROM appreciation WHERE text = ?1 ORDER BY appreciation_id ASC LIMIT 0, 1", nativeQuery = true)
	Appreciation findFirstByText(String text);
	/**
	 * Returns every row for the grade, lowest id first.
	 */
	@Query(value = "SELECT * FROM appreciation WHERE grade_id = ?1 ORDER BY appreciation_id ASC", nativeQuery = true)
	List<Appreciation> findByGradeIdOrderByAppreciationIdASC(long grade_id);
}
