/*
 * Custom query contract for corporates, implemented in CorporateCoreRepositoryImpl. Each method
 * returns one Spring Data page that has already been filtered, sorted and cut to the requested
 * page size.
 */
package com.fenvidor.focus.server.corporate.repository;

import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.request.GetCorporateRequest;
import com.fenvidor.focus.server.corporate.wrapper.ParentWrapper;

import org.springframework.data.domain.Page;

public interface CorporateCoreRepository {

    Page<ParentWrapper> findParentsByCorporateId(long corporate_id, int pageNo, int pageSize, String sortBy, String orderBy);

    Page<Corporate> getActiveCorporates(GetCorporateRequest request);

    Page<Corporate> getInactiveCorporates(GetCorporateRequest request);
}
