/*
 * Implements the top-picks service by passing every call straight to an injected
 * TopPicksCoreRepository, keeping no state of its own. The two update methods write first and then
 * read the row back through getById. That way the returned DTO shows what the repository stored,
 * not just the arguments passed in.
 */
package com.fenvidor.focus.server.toppicks.service;

import com.fenvidor.focus.server.toppicks.dto.TopPicksDTO;
import com.fenvidor.focus.server.toppicks.repository.TopPicksCoreRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopPicksServiceImpl implements TopPicksService {
    /**
     * Field injection: the field stays null unless Spring creates the bean, so an instance built
     * with new throws NullPointerException on any call.
     */
    @Autowired
    private TopPicksCoreRepository topPicksCoreRepository;

    @Override
    public TopPicksDTO getDailyTopPicks() {
        return topPicksCoreRepository.findDailyTopPicks();
    }

    @Override
    public TopPicksDTO getById(long id) {
        return topPicksCoreRepository.findById(id);
    }

    @Override
    public void deleteById(long id) {
        topPicksCoreRepository.deleteById(id);
    }

    @Override
    public List<TopPicksDTO> getAll() {
        return topPicksCoreRepository.findAllOrderById();
    }

    @Override
    public TopPicksDTO update(long id,String quote,String quote_es) {
        topPicksCoreRepository.update(id, quote, quote_es);
        // The read after the write returns the stored row; for an unknown id the result depends on
        // the repository.
        return getById(id);
    }

    @Override
    public void updateAllIsDailyTopPicksToFalse() {
        topPicksCoreRepository.updateAllIsDailyTopPicksToFalse();
    }

    @Override
    public TopPicksDTO getRandomTopPicks() {
        return topPicksCoreRepository.findRandomTopPicks();
    }

    @Override
    public TopPicksDTO updateIsDailyTopPicks(long id,Boolean isDailyTopPicks) {
        topPicksCoreRepository.updateIsDailyTopPicks(id, isDailyTopPicks);
        return getById(id);
    }

    @Override
    public TopPicksDTO create(String quote,String quote_es) {
        return topPicksCoreRepository.create(quote, quote_es);
    }
}
