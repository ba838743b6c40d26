/*
 * Calls the Clever OAuth token endpoints through a Retrofit proxy built once in the constructor,
 * sending with each request Basic credentials that getToken reads from the stored configuration at
 * call time. Both lookups block on execute() and turn any failure, whether a non-2xx status,
 * missing data or an exception, into null.
 */
package com.fenvidor.focus.server.clever.service;

import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverStudentToken;
import com.fenvidor.focus.server.clever.request.CleverCodeRequest;
import com.fenvidor.focus.server.clever.response.GetAccessTokensResponse;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.converter.EncryptDecryptHelper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Service
public class CleverServiceImpl implements CleverService {

    private CleverApiService service;

    @Autowired
    private ConfigurationRepository configurationRepository;

    /**
     * Runs before configurationRepository is field-injected, so it only builds the client;
     * credentials are read later, on each call.
     */
    public CleverServiceImpl(@Value("${app.clever.oauth-url}") String oauthUrl) {


        // Sixty-second connect, write and read timeouts bound each blocking execute().
        OkHttpClient OClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(oauthUrl)
                .client(OClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(CleverApiService.class);
    }

    @Override
    public AccessToken getAccessTokenByDistrictCleverId(String district_clever_id) {
        try {
            Call<GetAccessTokensResponse> getAccessToken = service.getAccessToken(getToken());
            Response<GetAccessTokensResponse> response = getAccessToken.execute();
            // The checks run left to right so no null body is dereferenced; an empty token list
            // also returns null.
            if (!response.isSuccessful() || response.body() == null || response.body().getData() == null || AppUtils.isNullOrEmpty(response.body().getData()))
                return null;
            // Only tokens with an owner are compared against the trimmed id, so " 42" matches
            // owner id "42"; the first match wins, and a null id argument throws and ends in the
            // null return below.
            return response.body().getData().stream()
                    .filter(accessToken -> (accessToken.getOwner() != null && accessToken.getOwner().getId().equals(district_clever_id.trim()))).findFirst().orElse(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public CleverStudentToken getStudentTokenByCleverCode(CleverCodeRequest request) {
        try {
            String token = getToken();
            Call<CleverStudentToken> getAccessToken = service.getStudentAccessToken(token, request);
            Response<CleverStudentToken> response = getAccessToken.execute();
            // A success status with a missing or empty access_token still counts as failure.
            if (!response.isSuccessful() || response.body() == null || response.body().getAccess_token() == null || AppUtils.isNullOrEmpty(response.body().getAccess_token()))
                return null;
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getToken() {
        // Joins client id and secret with a colon before encoding; the configuration is fetched
        // once per value.
        return "Basic " + EncryptDecryptHelper.base64Encode(configurationRepository.getConfiguration().getClever_client_id() + ":" + configurationRepository.getConfiguration().getClever_client_secrete());
    }
}
