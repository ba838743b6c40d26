/*
 * Spring service behind MobileService whose getAll hands the call straight to the injected
 * MobileRepository. It adds no filtering, caching or copying, so callers get that list and its
 * order unchanged.
 */
package com.fenvidor.focus.server.mobile.service;

import com.fenvidor.focus.server.mobile.dto.MobileDTO;
import com.fenvidor.focus.server.mobile.repository.MobileRepository;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Hands the mobile configuration rows on from the repository (ascending mobile_id).
 */
@Service
public class MobileServiceImpl implements MobileService {

    private final MobileRepository mobileRepository;

    public MobileServiceImpl(MobileRepository mobileRepository) {
        this.mobileRepository = mobileRepository;
    }

    @Override
    public List<MobileDTO> getAll() {
        return mobileRepository.findAll();
    }
}
