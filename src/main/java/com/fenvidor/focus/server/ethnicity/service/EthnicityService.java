/*
 * Service contract that hands callers the ethnicity list in sort_index order.
 */
package com.fenvidor.focus.server.ethnicity.service;

import com.fenvidor.focus.server.ethnicity.entity.Ethnicity;

import java.util.List;

public interface EthnicityService {

    List<Ethnicity> getEthnicityOrderBySortIndexId();
}
