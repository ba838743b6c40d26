/*
 * Spring service that builds one Retrofit client at construction and uses it for synchronous
 * licence enable and disable calls. Each public method passes the configured token and a licence
 * key to RepositoryInterface and hands the Call to execute. execute blocks, then returns the
 * parsed body or throws.
 */
package com.fenvidor.focus.server.payment.service;

import com.fenvidor.focus.server.payment.repository.RepositoryInterface;
import com.fenvidor.focus.server.payment.response.LicensesEnableDisableResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enables and disables licence keys on PayKickStart. The base URL (ending with a slash) and the
 * auth token come from app.paykickstart.url and app.paykickstart.auth-token.
 */
@Service
public class PayKickStartService {

    private final RepositoryInterface service;
    private final String auth_token;

    public PayKickStartService(@Value("${app.paykickstart.url}") String url,
            @Value("${app.paykickstart.auth-token}") String auth_token) {
        // Retrofit rejects a base URL that does not end in a slash with IllegalArgumentException,
        // so a misconfigured property fails bean creation at startup.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.service = retrofit.create(RepositoryInterface.class);
        this.auth_token = auth_token;
    }

    public LicensesEnableDisableResponse enableLicenses(String license_key) throws IOException {
        return execute(service.enableLicenses(auth_token, license_key));
    }

    public LicensesEnableDisableResponse disableLicenses(String license_key) throws IOException {
        return execute(service.disableLicenses(auth_token, license_key));
    }

    private LicensesEnableDisableResponse execute(Call<LicensesEnableDisableResponse> call) throws IOException {
        Response<LicensesEnableDisableResponse> response = call.execute();
        // A 2xx reply with success 0 is returned, not thrown. Only non-2xx replies and empty
        // bodies become an IOException, whose message is the error body text or "Unknown error".
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException(response.errorBody() != null ? response.errorBody().string() : "Unknown error");
        }
        return response.body();
    }
}
