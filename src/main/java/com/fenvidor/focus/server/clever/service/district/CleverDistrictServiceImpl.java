/*
 * Fetches one district from the configured app.clever.api-url through a Retrofit proxy built once
 * in the constructor with 60-second timeouts; getDistrictById blocks on the call and returns the
 * data payload or null.
 */
package com.fenvidor.focus.server.clever.service.district;

import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.response.GetDistrictByIdResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Service
public class CleverDistrictServiceImpl implements CleverDistrictService {

    private CleverDistrictApiService service;

    public CleverDistrictServiceImpl(@Value("${app.clever.api-url}") String apiUrl) {

        OkHttpClient OClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(OClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(CleverDistrictApiService.class);
    }

    @Override
    public CleverDistrict getDistrictById(String token, String id) {
        try {
            // Callers pass the bare token: "abc" is sent as "Bearer abc", and a null token as
            // "Bearer null".
            String auth = "Bearer " + token;
            Call<GetDistrictByIdResponse> getDistrictById = service.getDistrictById(auth, id);
            Response<GetDistrictByIdResponse> response = getDistrictById.execute();
            // A non-2xx status, missing body or missing data returns null, as does any caught
            // exception, so callers cannot tell these causes apart.
            if (!response.isSuccessful() || response.body() == null || response.body().getData() == null)
                return null;
            return response.body().getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
