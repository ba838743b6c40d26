/*
 * Declares a Retrofit client for a remote license service; each call sends an auth token and a
 * license key and returns an unexecuted Call.
 */
package com.fenvidor.focus.server.payment.repository;

import com.fenvidor.focus.server.payment.response.LicensesEnableDisableResponse;
import com.fenvidor.focus.server.payment.response.LicensesStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RepositoryInterface {

    /**
     * Both values go in the query string, so the token appears in the request URL.
     */
    @GET("licenses/status")
    Call<LicensesStatusResponse> licensesStatus(@Query("auth_token") String auth_token,
                                                @Query("license_key") String license_key);

    /**
     * FormUrlEncoded is required for the Field parameters, which send the token and key in the
     * request body.
     */
    @FormUrlEncoded
    @POST("licenses/enable")
    Call<LicensesEnableDisableResponse> enableLicenses(@Field("auth_token") String auth_token,
                                                       @Field("license_key") String license_key);

    /**
     * Disable shares enable's response type, so callers can handle both through one path.
     */
    @FormUrlEncoded
    @POST("licenses/disable")
    Call<LicensesEnableDisableResponse> disableLicenses(@Field("auth_token") String auth_token,
                                                        @Field("license_key") String license_key);
}
