/*
 * Declares an OpenFeign client for the sub-mood-and-looks-like service under
 * /api/sub-mood-and-looks-like on the shared base.url. Its one call POSTs a mood, standard and
 * sub-mood selection and reads back the matching list of SubMoodAndLooksLikeDTO.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;
import com.fenvidor.focus.server.submoodandlookslike.request.GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "sub-mood-and-looks-like-service", url = "${base.url}",  path = "/api/sub-mood-and-looks-like")
public interface SubMoodAndLooksLikeClient {

	/**
	 * Mirrors the feels-like lookup with its own request and DTO types; the reply may be an empty
	 * list when nothing matches.
	 */
	@PostMapping("/get-sub-mood-and-looks-likes-by-mood-id-and-standard-id-and-sub-mood-id")
	public List<SubMoodAndLooksLikeDTO> getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(@RequestBody GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId request);
}
