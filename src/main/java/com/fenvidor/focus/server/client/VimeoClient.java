/*
 * Declares an OpenFeign client for the vimeo endpoint under /api/vimeo on the shared base.url,
 * which turns a video URL into its oEmbed details. The reply is read into VimeoVideoDetailsoEmbed.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;
import com.fenvidor.focus.server.vimeo.request.GetVimeoVideoDetailsByVideoUrlRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "vimeo-service", url = "${base.url}", path = "/api/vimeo")
public interface VimeoClient {

	/**
	 * The video URL travels inside the request body, not as a query parameter.
	 */
	@PostMapping("/get-vimeo-video-details-oEmbed-by-video-url")
	public VimeoVideoDetailsoEmbed getVimeoVideoDetailsoEmbedByVideoUrl(@RequestBody GetVimeoVideoDetailsByVideoUrlRequest request);
}
