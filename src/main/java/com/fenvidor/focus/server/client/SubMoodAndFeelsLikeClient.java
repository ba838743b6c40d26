/*
 * Declares an OpenFeign client for the sub-mood-and-feels-like service under
 * /api/sub-mood-and-feels-like on the shared base.url. Its one call POSTs a mood, standard and
 * sub-mood selection and reads back the matching list of SubMoodAndFeelsLikeDTO.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;
import com.fenvidor.focus.server.submoodandfeelslike.request.GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "sub-mood-and-feels-like-service", url = "${base.url}",  path = "/api/sub-mood-and-feels-like")
public interface SubMoodAndFeelsLikeClient {

	/**
	 * The request type's name lists the three ids the server filters by; the reply may be an empty
	 * list when nothing matches.
	 */
	@PostMapping("/get-sub-mood-and-feels-likes-by-mood-id-and-standard-id-and-sub-mood-id")
	public List<SubMoodAndFeelsLikeDTO> getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(@RequestBody GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId request);
}
