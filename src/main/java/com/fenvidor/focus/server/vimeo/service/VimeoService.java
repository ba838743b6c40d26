/*
 * Defines two Vimeo lookups, by numeric id and by video URL, each of which can throw IOException
 * when the remote call fails.
 */
package com.fenvidor.focus.server.vimeo.service;

import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetails;
import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;

import java.io.IOException;

public interface VimeoService {

    VimeoVideoDetails getVimeoVideoDetailsByVideoId(Long video_id) throws IOException;
    VimeoVideoDetailsoEmbed getVimeoVideoDetailsoEmbedByVideoUrl(String url) throws IOException;

}
