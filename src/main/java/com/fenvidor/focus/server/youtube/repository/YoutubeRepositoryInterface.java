/*
 * Declares a Retrofit call that fetches video details, sending part, id and key as query
 * parameters and parsing the reply into YouTubeVideoDetails.
 */
package com.fenvidor.focus.server.youtube.repository;

import com.fenvidor.focus.server.youtube.model.YouTubeVideoDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 
 * Basis for YouTube communication.
 * 
 *
 */
public interface YoutubeRepositoryInterface {

	/**
	 * Relative path, resolved against the Retrofit base URL.
	 */
	public static final String API_VERSION_SPEC = "youtube/v3/videos";
	
	@GET(API_VERSION_SPEC)
	Call<YouTubeVideoDetails> getYouTubeVideoDetailsByVideoId(@Query("part") String part, @Query("id") String id, @Query("key") String key);

}
