/*
 * Spring service that builds its own Retrofit client in the constructor and reads parent records
 * through it. Both methods add the "Bearer " prefix, call synchronously, and unwrap the response
 * data. An unsuccessful status, an empty body or data, or an exception gives null, so callers must
 * check for it.
 */
package com.fenvidor.focus.server.clever.service.parent;

import com.fenvidor.focus.server.clever.model.CleverParent;
import com.fenvidor.focus.server.clever.model.CleverParentWrapper;
import com.fenvidor.focus.server.clever.response.GetCleverParentsResponse;
import com.fenvidor.focus.server.clever.response.GetParentByIdResponse;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Service
public class CleverParentServiceImpl implements CleverParentService {

    private CleverParentApiService service;

    /**
     * Set up like the other services here: base URL from app.clever.api-url, 60-second timeouts
     * and Gson decoding, with its own OkHttpClient instance.
     */
    public CleverParentServiceImpl(@Value("${app.clever.api-url}") String apiUrl) {
        OkHttpClient OClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(OClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(CleverParentApiService.class);
    }

    @Override
    public Set<CleverParent> getCleverParents(String access_token) {
        try {
            Call<GetCleverParentsResponse> getCleverParentsResponseCall =
                    service.getCleverParents("Bearer " + access_token, "contact");
            Response<GetCleverParentsResponse> response = getCleverParentsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // toSet returns records in no defined order, and records equal by equals collapse
                // into one.
                return response.body().getData().stream()
                        .map(CleverParentWrapper::getData)
                        .collect(Collectors.toSet());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers both a failed request and a response without data, unlike the empty sets the
        // school service returns.
        return null;
    }

    @Override
    public CleverParent getCleverParentById(String access_token, String id) {
        try {
            Call<GetParentByIdResponse> getParentByIdResponseCall = service.getCleverParentById("Bearer " + access_token, id);
            Response<GetParentByIdResponse> response = getParentByIdResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                return response.body().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
