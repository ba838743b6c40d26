/*
 * Declares a Retrofit GET of districts/{id}, filling the path from id and sending token as the
 * authorization header.
 */
package com.fenvidor.focus.server.clever.service.district;

import com.fenvidor.focus.server.clever.response.GetDistrictByIdResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface CleverDistrictApiService {
    @GET("districts/{id}")
    Call<GetDistrictByIdResponse> getDistrictById(@Header("authorization") String token, @Path("id") String id);
}
