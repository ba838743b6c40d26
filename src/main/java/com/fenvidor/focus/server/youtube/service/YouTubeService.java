/*
 * Builds a Retrofit client over YoutubeRepositoryInterface once, at construction, and uses it for
 * blocking calls that fetch a video's contentDetails by id. Every failure, including a video that
 * does not exist, comes back to the caller as IOException.
 */
package com.fenvidor.focus.server.youtube.service;

import com.fenvidor.focus.server.youtube.model.YouTubeVideoDetails;
import com.fenvidor.focus.server.youtube.repository.YoutubeRepositoryInterface;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads video details from the YouTube Data API v3. The base URL (ending with a slash) and the API
 * key come from app.youtube.url and app.youtube.key.
 */
@Service
public class YouTubeService {

    private final YoutubeRepositoryInterface service;
    private final String key;

    /**
     * Retrofit's builder rejects a base URL that does not end in a slash, so a bad app.youtube.url
     * makes bean creation fail at startup.
     */
    public YouTubeService(@Value("${app.youtube.url}") String url, @Value("${app.youtube.key}") String key) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.service = retrofit.create(YoutubeRepositoryInterface.class);
        this.key = key;
    }

    public YouTubeVideoDetails getYouTubeVideoDetailsByVideoId(String video_id) throws IOException {
        // execute() runs the request on the calling thread, and the request asks for the
        // contentDetails part only.
        Response<YouTubeVideoDetails> response = service
                .getYouTubeVideoDetailsByVideoId("contentDetails", video_id, key).execute();
        if (!response.isSuccessful()) {
            // A reply outside 2xx becomes an IOException carrying the text of the error body.
            throw new IOException(response.errorBody() != null ? response.errorBody().string() : "Unknown error");
        }
        // YouTube leaves unknown ids out of items; callers read items.get(0) and catch IOException only.
        if (response.body() == null || response.body().getItems() == null || response.body().getItems().isEmpty()) {
            throw new IOException("No YouTube video " + video_id);
        }
        return response.body();
    }
}
