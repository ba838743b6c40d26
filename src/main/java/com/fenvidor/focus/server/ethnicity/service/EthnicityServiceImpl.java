/*
 * Spring service that fulfils EthnicityService by passing the call straight to
 * EthnicityRepository's native sorted query, with no filtering, caching or reshaping of its own.
 */
package com.fenvidor.focus.server.ethnicity.service;

import com.fenvidor.focus.server.ethnicity.entity.Ethnicity;
import com.fenvidor.focus.server.ethnicity.repository.EthnicityRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EthnicityServiceImpl implements EthnicityService {

    /**
     * Field-injected by Spring, so it stays null if the class is built outside the container.
     */
    @Autowired
    EthnicityRepository ethnicityRepository;

    @Override
    public List<Ethnicity> getEthnicityOrderBySortIndexId() {
        return ethnicityRepository.getEthnicityOrderBySortIndexId();
    }
}
