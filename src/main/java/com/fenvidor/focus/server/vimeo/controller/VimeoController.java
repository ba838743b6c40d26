/*
 * Exposes a POST endpoint that takes a JSON body holding a video URL, passes that URL to the
 * injected VimeoService for an oEmbed lookup, and wraps the result in a response. Spring injects
 * the service into the field before any request is handled.
 */
package com.fenvidor.focus.server.vimeo.controller;

import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;
import com.fenvidor.focus.server.vimeo.request.GetVimeoVideoDetailsByVideoUrlRequest;
import com.fenvidor.focus.server.vimeo.service.VimeoService;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Cross-origin browser calls are allowed only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/vimeo")
public class VimeoController {

    @Autowired
    private VimeoService vimeoService;

    @PostMapping("/get-vimeo-video-details-oEmbed-by-video-url")
    public ResponseEntity<VimeoVideoDetailsoEmbed> getVimeoVideoDetailsoEmbedByVideoUrl(@RequestBody GetVimeoVideoDetailsByVideoUrlRequest getVimeoVideoDetailsByVideoUrlRequest) throws IOException {
        // The status is always 200: a null result from a failed lookup becomes an empty body, and
        // an IOException propagates to Spring.
        return new ResponseEntity<>(vimeoService.getVimeoVideoDetailsoEmbedByVideoUrl
                (getVimeoVideoDetailsByVideoUrlRequest.getVideo_url()), HttpStatus.OK);}

}
