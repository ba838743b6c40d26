/*
 * Declares the HTTP calls that Retrofit turns into requests against the configured Vimeo base URL:
 * a lookup by numeric id under api/v2 and an oEmbed lookup by video URL.
 */
package com.fenvidor.focus.server.vimeo.service;

import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetails;
import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VimeoRepositoryInterface {

    String API_VERSION_SPEC = "api/v2";
    String API_OEMBED = "api/oembed";

    /**
     * The id fills the {id} placeholder, so 123 gives api/v2/video/123.json, relative to the base
     * URL.
     */
    @GET(API_VERSION_SPEC + "/video/{id}" + ".json")
    Call<List<VimeoVideoDetails>> getVimeoVideoDetailsByVideoId(@Path("id") Long id);

    @GET(API_OEMBED + ".json")
    Call<VimeoVideoDetailsoEmbed> getVimeoVideoDetailsoEmbedByVideoUrl(@Query("url") String url, @Query("autoplay") Integer autoplay);

}
