/*
 * Retrofit declaration of two GET requests on user records: a role-filtered list and one user by
 * id, each taking the full authorization header value.
 */
package com.fenvidor.focus.server.clever.service.parent;

import com.fenvidor.focus.server.clever.response.GetCleverParentsResponse;
import com.fenvidor.focus.server.clever.response.GetParentByIdResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CleverParentApiService {

    /**
     * The contact argument is sent unchanged as the role query parameter.
     */
    @GET("users")
    Call<GetCleverParentsResponse> getCleverParents(@Header("authorization") String access_token,
                                                    @Query("role") String contact);

    @GET("users/{id}")
    Call<GetParentByIdResponse> getCleverParentById(@Header("authorization") String access_token,
                                                    @Path("id") String id);

}
