/*
 * Contract for top_picks access that returns TopPicksDTO, not the entity. findDailyTopPicks
 * expects one flagged row, so callers clear every flag with updateAllIsDailyTopPicksToFalse before
 * setting one with updateIsDailyTopPicks.
 */
package com.fenvidor.focus.server.toppicks.repository;

import com.fenvidor.focus.server.toppicks.dto.TopPicksDTO;

import java.util.List;

public interface TopPicksCoreRepository {

	public TopPicksDTO findDailyTopPicks();
	
	public List<TopPicksDTO> findAllOrderById();

	public TopPicksDTO findByQuote(String quote);

	public TopPicksDTO findById(long top_picks_id);
	
	public void deleteById(long top_picks_id);

	public void update(long top_picks_id, String quote ,String quoteEs);
	
	public void updateAllIsDailyTopPicksToFalse();
	
	public TopPicksDTO findRandomTopPicks();

	public void updateIsDailyTopPicks(long top_picks_id, Boolean is_daily_top_picks);

	public TopPicksDTO create(String quote, String quote_es);

}
