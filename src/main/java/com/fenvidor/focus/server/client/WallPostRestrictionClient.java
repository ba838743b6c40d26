/*
 * Declares an OpenFeign client for the wall-post-restriction service under
 * /api/wall-post-restriction on the shared base.url. Both calls send the same
 * WallPostRestrictionDTO: one asks whether posting is blocked, and the other raises the stored
 * count.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.wallpostreaction.response.IsBlockedResponse;
import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "wall-post-restriction-service", url = "${base.url}", path = "/api/wall-post-restriction")
public interface WallPostRestrictionClient {

	@PostMapping("/is-blocked")
	public IsBlockedResponse isBlocked(@RequestBody WallPostRestrictionDTO wallPostRestrictionDTO);

	/**
	 * Returns nothing, so the caller learns the new count only by calling isBlocked afterwards.
	 */
	@PostMapping("/increment-count")
	public void incrementCount(@RequestBody WallPostRestrictionDTO wallPostRestrictionDTO);
}
