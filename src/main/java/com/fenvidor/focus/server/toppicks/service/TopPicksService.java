/*
 * Declares the operations on top-picks entries: reading, creating, editing and deleting entries
 * with quote and quote_es text, and managing each entry's isDailyTopPicks flag.
 */
package com.fenvidor.focus.server.toppicks.service;

import com.fenvidor.focus.server.toppicks.dto.TopPicksDTO;

import java.util.List;

public interface TopPicksService {
    TopPicksDTO getDailyTopPicks();

    TopPicksDTO getById(long id);

    void deleteById(long id);

    List<TopPicksDTO> getAll();

    TopPicksDTO update(long id, String quote, String quote_es);

    /**
     * Clears the daily flag on every entry at once.
     */
    void updateAllIsDailyTopPicksToFalse();

    TopPicksDTO getRandomTopPicks();

    TopPicksDTO updateIsDailyTopPicks(long id, Boolean isDailyTopPicks);

    TopPicksDTO create(String quote, String quote_es);
}
