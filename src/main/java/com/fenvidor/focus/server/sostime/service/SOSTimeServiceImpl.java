package com.fenvidor.focus.server.sostime.service;

import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;
import com.fenvidor.focus.server.sostime.repository.SOSTimeRepository;

import java.time.ZonedDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SOSTimeServiceImpl implements SOSTimeService {
    @Autowired private SOSTimeRepository sosTimeRepository;

    @Override
    public SOSTimeDTO setForSchool(long school_id, ZonedDateTime from_time, ZonedDateTime to_time) {
        // Upsert: update when the school has a row, otherwise insert. Only a missing row reads as
        // null; other read failures propagate.
        if(sosTimeRepository.getForSchool(school_id) != null ) {
            return sosTimeRepository.updateForSchool(school_id, from_time, to_time);
        } else {
            return sosTimeRepository.createForSchool(school_id, from_time, to_time);
        }
    }

    @Override
    public SOSTimeDTO getForSchool(long school_id) {
        // Returns null when the school has no readable row.
        return sosTimeRepository.getForSchool(school_id);
    }
}
