/*
 * Declares the Clever HTTP endpoints that CleverStudentServiceImpl turns into a client; each
 * method returns a Retrofit Call, which sends nothing until it is executed.
 */
package com.fenvidor.focus.server.clever.service.student;

import com.fenvidor.focus.server.clever.model.CleverMeInfo;
import com.fenvidor.focus.server.clever.response.GetCleverInstructorsResponse;
import com.fenvidor.focus.server.clever.response.GetStudentByIdResponse;
import com.fenvidor.focus.server.clever.response.GetStudentForCodeByIdResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Retrofit interface resolved against the v3.0 base URL. Every call takes the full "Bearer ..."
 * value as the authorization header: a district token, or a user's own token from the code login.
 */
public interface CleverStudentApiService {

    /**
     * Who the token belongs to.
     */
    @GET("me")
    Call<CleverMeInfo> getMe(@Header("authorization") String access_token);

    /**
     * Same path as getCleverStudentById, but the body is read as GetStudentForCodeByIdResponse,
     * whose data is a CleverUser.
     */
    @GET("users/{id}")
    Call<GetStudentForCodeByIdResponse> getCleverUserById(@Header("authorization") String access_token,
                                                          @Path("id") String id);

    /**
     * The same request parsed as GetStudentByIdResponse with CleverStudent data; Gson fills only
     * the fields that each model declares.
     */
    @GET("users/{id}")
    Call<GetStudentByIdResponse> getCleverStudentById(@Header("authorization") String access_token,
                                                      @Path("id") String id);

    /**
     * The teachers of the student's sections.
     */
    @GET("users/{id}/myteachers")
    Call<GetCleverInstructorsResponse> getCleverInstructorsByCleverStudent(@Header("authorization") String access_token,
                                                                          @Path("id") String id);
}
