/*
 * Spring Data JPA repository for the TopPicks entity, adding native SQL beside the inherited save,
 * find and delete by Long id.
 */
package com.fenvidor.focus.server.toppicks.repository;

import com.fenvidor.focus.server.toppicks.entity.TopPicks;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface TopPicksRepository extends JpaRepository<TopPicks, Long>{

	/**
	 * A single-entity return gives null for no row and raises an error when more than one row is
	 * flagged.
	 */
	@Query(value = "SELECT * FROM top_picks WHERE is_daily_top_picks = true", nativeQuery = true)
	public TopPicks findDailyTopPicks();

	@Query(value = "SELECT * FROM top_picks ORDER BY top_picks_id", nativeQuery = true)
	public List<TopPicks> findAllOrderById();

	@Query(value = "SELECT * FROM top_picks WHERE quote = ?1 ORDER BY top_picks_id ASC LIMIT 0, 1", nativeQuery = true)
	public TopPicks findByQuote(String quote);

}
