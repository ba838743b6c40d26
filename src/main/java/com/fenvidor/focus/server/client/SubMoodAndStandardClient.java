/*
 * Declares an OpenFeign client for the sub-mood-and-standard service under
 * /api/sub-mood-and-standard on the shared base.url. It offers the full list, a list narrowed by
 * mood and standard, and a single record narrowed further by sub-mood. The middle call reuses the
 * request type from the sub-mood package, the same one SubMoodClient sends.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.submood.request.GetSubMoodsByMoodIdAndStandardIdRequest;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.submoodandstandard.request.GetByMoodIdStandardIdAndSubMoodIdRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(name = "sub-mood-and-standard-service", url = "${base.url}", path = "/api/sub-mood-and-standard")
public interface SubMoodAndStandardClient {

	/**
	 * POST with no body; the only thing sent is the caller's token in the Authorization header.
	 */
	@PostMapping("/get-all-sub-mood-and-standards")
	public List<SubMoodAndStandardDTO> getAll(@RequestHeader("Authorization") String token);

	/**
	 * Returns every sub-mood-and-standard row for one mood and standard pair.
	 */
	@PostMapping("/get-sub-mood-and-standards-by-mood-id-and-standard-id")
	public List<SubMoodAndStandardDTO> getByMoodIdAndStandardId(@RequestBody GetSubMoodsByMoodIdAndStandardIdRequest getSubMoodsByMoodIdAndStandardIdRequest);

	/**
	 * Adds the sub-mood id to the filter, so a single DTO comes back rather than a list.
	 */
	@PostMapping("/get-by-mood-id-and-standard-id-and-sub-mood-id")
	public SubMoodAndStandardDTO getByMoodIdAndStandardIdAndSubMoodId(@RequestBody GetByMoodIdStandardIdAndSubMoodIdRequest getByMoodIdStandardIdAndSubMoodIdRequest);
}
