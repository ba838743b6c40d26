/*
 * Declares two Retrofit calls on oauth/tokens, relative to the proxy's base URL: a GET listing
 * access tokens and a POST sending a code request body for a student token, each passing the
 * caller's Authorization value unchanged.
 */
package com.fenvidor.focus.server.clever.service;

import com.fenvidor.focus.server.clever.model.CleverStudentToken;
import com.fenvidor.focus.server.clever.request.CleverCodeRequest;
import com.fenvidor.focus.server.clever.response.GetAccessTokensResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CleverApiService {
    @GET("oauth/tokens")
    Call<GetAccessTokensResponse> getAccessToken(@Header("Authorization") String authorization);

    @POST("oauth/tokens")
    Call<CleverStudentToken> getStudentAccessToken(@Header("Authorization") String authorization, @Body CleverCodeRequest cleverCodeBody);
}
