/*
 * Builds a Retrofit client once, in the constructor, from the configured base URL, with Gson
 * decoding the JSON replies, and uses it for both lookups. Each lookup runs synchronously on the
 * caller's thread. The id lookup throws on an unsuccessful status, while the URL lookup returns
 * null.
 */
package com.fenvidor.focus.server.vimeo.service;

import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetails;
import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Service
public class VimeoServiceImpl implements VimeoService{

    private VimeoRepositoryInterface service;

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so if the property value
     * lacks one, bean creation fails.
     */
    public VimeoServiceImpl(@Value("${app.vimeo.url}") String url){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.service = retrofit.create(VimeoRepositoryInterface.class);
    }

    @Override
    public VimeoVideoDetails getVimeoVideoDetailsByVideoId(Long id) throws IOException {

        Call<List<VimeoVideoDetails>> retrofitCall = this.service.getVimeoVideoDetailsByVideoId(id);

        Response<List<VimeoVideoDetails>> response = retrofitCall.execute();

        if(!response.isSuccessful()){
            // The error body's text becomes the exception message, or a fixed text when no error
            // body is present.
            throw new IOException(response.errorBody() != null ? response.errorBody().string() : "Unknown error");
        }

        // The reply decodes to a list, and only its first entry is returned.
        return response.body().get(0);
    }

    @Override
    public VimeoVideoDetailsoEmbed getVimeoVideoDetailsoEmbedByVideoUrl(String url) throws IOException {

        // The constant 1 is sent as autoplay=1, next to the url query parameter.
        Call<VimeoVideoDetailsoEmbed> retrofitCall = this.service.getVimeoVideoDetailsoEmbedByVideoUrl(url, 1);

        Response<VimeoVideoDetailsoEmbed> response = retrofitCall.execute();

        // Failed or forbidden lookups yield no details
        if(!response.isSuccessful() || response.code() == HttpStatus.FORBIDDEN.value()) return null;

        return response.body();
    }
}
