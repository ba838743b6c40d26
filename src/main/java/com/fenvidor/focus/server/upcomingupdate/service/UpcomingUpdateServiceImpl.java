/*
 * Spring service that passes requests for upcoming updates straight to the repository, which is
 * injected through the constructor; it adds no filtering or caching of its own.
 */
package com.fenvidor.focus.server.upcomingupdate.service;

import com.fenvidor.focus.server.upcomingupdate.dto.UpcomingUpdateDTO;
import com.fenvidor.focus.server.upcomingupdate.repository.UpcomingUpdateRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UpcomingUpdateServiceImpl implements UpcomingUpdateService {

    private final UpcomingUpdateRepository upcomingUpdateRepository;

    public UpcomingUpdateServiceImpl(UpcomingUpdateRepository upcomingUpdateRepository) {
        this.upcomingUpdateRepository = upcomingUpdateRepository;
    }


    @Override
    public List<UpcomingUpdateDTO> getAllUpcomingUpdates() {
        // The repository already keeps only active rows, sorts them and returns an empty list on
        // failure.
        return upcomingUpdateRepository.findAll();
    }
}
