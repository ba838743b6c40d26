/*
 * Spring service that builds one Retrofit client in its constructor and sends every instructor
 * request through it. Each method adds the "Bearer " prefix to the token, runs its call
 * synchronously on the calling thread, and unwraps the body's data. An unsuccessful status, a
 * missing body or data, or any thrown exception all end in a null return, with a printed stack
 * trace only for exceptions, so callers must null-check every result.
 */
package com.fenvidor.focus.server.clever.service.instructor;

import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverInstructorWrapper;
import com.fenvidor.focus.server.clever.model.CleverSection;
import com.fenvidor.focus.server.clever.model.CleverSectionWrapper;
import com.fenvidor.focus.server.clever.response.GetCleverInstructorsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverSectionsResponse;
import com.fenvidor.focus.server.clever.response.GetInstructorByIdResponse;

import java.util.LinkedHashSet;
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
public class CleverInstructorServiceImpl implements CleverInstructorService {

    /**
     * Assigned only in the constructor; every method calls through this proxy.
     */
    private CleverInstructorApiService service;

    /**
     * apiUrl comes from app.clever.api-url; Retrofit rejects a base URL whose path does not end in
     * "/", and the relative paths such as users/{id} are resolved beneath it.
     */
    public CleverInstructorServiceImpl(@Value("${app.clever.api-url}") String apiUrl) {
        // Connect, write and read each allow 60 seconds, so a stalled request can hold the calling
        // thread for up to a minute in each phase.
        OkHttpClient OClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(apiUrl).client(OClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(CleverInstructorApiService.class);
    }

    @Override
    public CleverInstructor getCleverInstructorByCleverId(String access_token, String instructor_clever_id) {
        try {
            Call<GetInstructorByIdResponse> getInstructorByIdResponseCall =
                    service.getCleverInstructorById("Bearer " + access_token, instructor_clever_id);
            // execute() blocks until the response arrives; network and decoding failures surface
            // as exceptions caught below.
            Response<GetInstructorByIdResponse> response = getInstructorByIdResponseCall.execute();
            // Retrofit does not throw on a non-2xx status, so isSuccessful() must be checked, and
            // body() is null for error responses.
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                return response.body().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every failure path, so null means either no usable data or a failed request,
        // and the two cannot be told apart.
        return null;
    }

    @Override
    public Set<CleverInstructor> getCleverInstructors(String access_token) {
        try {
            Call<GetCleverInstructorsResponse> getCleverInstructorsResponseCall =
                    service.getCleverInstructors("Bearer " + access_token, "teacher");
            Response<GetCleverInstructorsResponse> response = getCleverInstructorsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Each wrapper is reduced to its inner record; Collectors.toSet gives no order and
                // keeps one of any records that are equal by equals.
                return response.body().getData().stream()
                        .map(CleverInstructorWrapper::getData)
                        .collect(Collectors.toSet());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public LinkedHashSet<CleverSection> getCleverSectionsByCleverInstructor(String access_token,
                                                                            String instructor_clever_id) {
        try {
            Call<GetCleverSectionsResponse> getCleverSectionsResponseCall =
                    service.getCleverSectionsForCleverInstructor("Bearer " + access_token, instructor_clever_id);
            Response<GetCleverSectionsResponse> response = getCleverSectionsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Collecting into a LinkedHashSet keeps response order while dropping duplicates:
                // wrappers holding A, B, A give the set [A, B].
                return response.body().getData().stream()
                        .map(CleverSectionWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
