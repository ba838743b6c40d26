/*
 * Custom query contract for free trials: a filtered, paged listing driven by a request object and
 * a lookup of one row by organization type and organization id.
 */
package com.fenvidor.focus.server.freetrial.repository;

import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.request.GetFreeTrialsRequest;

import org.springframework.data.domain.Page;

public interface FreeTrialCoreRepository {
	Page<FreeTrial> getFreeTrials(GetFreeTrialsRequest request);

	FreeTrial findByOrganizationTypeAndOrganizationId(String organizationType,long organization_id);
}
