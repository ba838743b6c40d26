/*
 * Wraps CleverStudentApiService: the constructor builds one Retrofit client over OkHttp for the
 * configured Clever API URL, and each method prefixes the bare token with Bearer, executes the
 * call synchronously on the caller's thread and unwraps the data. An exception is printed to
 * standard error and turned into null, so callers must test every result.
 */
package com.fenvidor.focus.server.clever.service.student;

import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverInstructorWrapper;
import com.fenvidor.focus.server.clever.model.CleverMeInfo;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.model.CleverUser;
import com.fenvidor.focus.server.clever.response.GetCleverInstructorsResponse;
import com.fenvidor.focus.server.clever.response.GetStudentByIdResponse;
import com.fenvidor.focus.server.clever.response.GetStudentForCodeByIdResponse;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each method makes one blocking request and returns null on any failure: a non-2xx status, an
 * empty body, missing data or a thrown exception.
 */
@Service
public class CleverStudentServiceImpl implements CleverStudentService {

    /**
     * Built once in the constructor and reused for every request.
     */
    private CleverStudentApiService service;

    /**
     * Each of the connect, write and read timeouts is 60 seconds, so a stalled request can hold
     * the calling thread for about a minute before it fails.
     */
    public CleverStudentServiceImpl(@Value("${app.clever.api-url}") String apiUrl) {
        OkHttpClient OClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // Retrofit requires the base URL to end with a slash; relative paths such as me and
        // users/{id} resolve under it, so a base URL ending in /v3.0/ yields /v3.0/me.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(apiUrl).client(OClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(CleverStudentApiService.class);
    }

    @Override
    public CleverMeInfo getCleverMe(String access_token) {
        try {
            // getMe is the only method here that returns the whole body rather than its data,
            // though it still requires the data to be present.
            Response<CleverMeInfo> response = service.getMe("Bearer " + access_token).execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                return response.body();
            }
        } catch (Exception e) {
            // Printed rather than logged; the caller sees only the null below, so a timeout and a
            // JSON parse failure look the same as an error status.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CleverUser getCleverUserById(String access_token, String id) {
        try {
            Call<GetStudentForCodeByIdResponse> call = service.getCleverUserById("Bearer " + access_token, id);
            // execute blocks until a response arrives or a timeout hits; a non-2xx status does not
            // throw but fails isSuccessful.
            Response<GetStudentForCodeByIdResponse> response = call.execute();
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

    @Override
    public CleverStudent getCleverStudentByCleverId(String access_token, String student_clever_id) {
        try {
            Call<GetStudentByIdResponse> call = service.getCleverStudentById("Bearer " + access_token, student_clever_id);
            Response<GetStudentByIdResponse> response = call.execute();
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

    @Override
    public LinkedHashSet<CleverInstructor> getCleverInstructorsByCleverStudent(String access_token, String student_clever_id) {
        try {
            // Each item of the response data is a wrapper around one instructor and is unwrapped
            // with getData before it is collected.
            Call<GetCleverInstructorsResponse> call =
                    service.getCleverInstructorsByCleverStudent("Bearer " + access_token, student_clever_id);
            Response<GetCleverInstructorsResponse> response = call.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Keeps the response order while dropping repeated teachers.
                return response.body().getData().stream()
                        .map(CleverInstructorWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
