/*
 * Declares an OpenFeign client for the sub-mood service under /api/sub-mood on the shared
 * base.url. One call fetches the sub-moods of a mood and standard pair, and the other fetches all
 * of them using an access token.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submood.request.GetSubMoodsByMoodIdAndStandardIdRequest;
import com.fenvidor.focus.server.submood.wrapper.SubMoodsAndColorWrapper;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(name = "sub-mood-service", url = "${base.url}", path = "/api/sub-mood")
public interface SubMoodClient {

	/**
	 * The reply is wrapped in SubMoodsAndColorWrapper rather than a bare list, so the caller gets
	 * the sub-moods together with the colour data the wrapper carries.
	 */
	@PostMapping("/get-sub-moods-by-mood-id-and-standard-id")
	public SubMoodsAndColorWrapper getSubMoodsByMoodIdAndStandardId(@RequestBody GetSubMoodsByMoodIdAndStandardIdRequest getSubMoodsByMoodIdAndStandardIdRequest);

	/**
	 * Bodyless POST authorised only by the Authorization header, like getAll in the
	 * sub-mood-and-standard client.
	 */
	@PostMapping("/get-all-sub-moods")
	public List<SubMoodDTO> getAllSubMoods(@RequestHeader("Authorization") String accessToken);
}
