/*
 * Retrofit declaration of three GET requests on user records, resolved against the client's base
 * URL: a role-filtered user list, one user by id, and the sections of one user. Each method takes
 * the whole authorization header value, so callers must add any scheme prefix themselves.
 */
package com.fenvidor.focus.server.clever.service.instructor;

import com.fenvidor.focus.server.clever.response.GetCleverInstructorsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverSectionsResponse;
import com.fenvidor.focus.server.clever.response.GetInstructorByIdResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CleverInstructorApiService {

    /**
     * Whatever string is passed as the second argument is sent as the role query parameter; the
     * parameter name does not restrict it.
     */
    @GET("users")
    Call<GetCleverInstructorsResponse> getCleverInstructors(
            @Header("authorization") String access_token,
            @Query("role") String teacher);

    @GET("users/{id}")
    Call<GetInstructorByIdResponse> getCleverInstructorById(
            @Header("authorization") String access_token,
            @Path("id") String instructor_clever_id);

    @GET("users/{id}/sections")
    Call<GetCleverSectionsResponse> getCleverSectionsForCleverInstructor(
            @Header("authorization") String access_token,
            @Path("id") String instructor_clever_id);

}
