/*
 * Retrofit declaration of GET requests under schools: one school by id, the school list with and
 * without paging, the users of a school filtered by role, and a school's sections. Paging uses
 * limit plus starting_after or ending_before; Retrofit leaves out any query parameter whose
 * argument is null, so callers pass null for values they do not use. Several methods hit the same
 * schools/{id}/users path and differ only in their parameters and the type the body is decoded
 * into.
 */
package com.fenvidor.focus.server.clever.service.school;

import com.fenvidor.focus.server.clever.response.GetCleverInstructorsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverSchoolsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverSectionsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverStudentsResponse;
import com.fenvidor.focus.server.clever.response.GetSchoolByIdResponse;
import com.fenvidor.focus.server.clever.wrapper.CleverStaffWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CleverSchoolApiService {

    @GET("schools/{id}")
    Call<GetSchoolByIdResponse> getCleverSchoolById(@Header("authorization") String access_token,
                                                    @Path("id") String id);

    /**
     * Sends no paging parameters; the overload below is the same request with them.
     */
    @GET("schools")
    Call<GetCleverSchoolsResponse> getCleverSchools(@Header("authorization") String access_token);

    //pagination handling.
    @GET("schools")
    Call<GetCleverSchoolsResponse> getCleverSchools(@Header("authorization") String access_token,
                                                    @Query("limit") Integer limit,
                                                    @Query("starting_after") String starting_after,
                                                    @Query("ending_before") String ending_before);

    /**
     * The role value is sent as given; primary is a string query parameter and is dropped when
     * null.
     */
    @GET("schools/{id}/users")
    Call<GetCleverInstructorsResponse> getCleverInstructorsByCleverSchool(
            @Header("authorization") String access_token,
            @Path("id") String id,
            @Query("role") String teacher,
            @Query("limit") Integer limit,
            @Query("starting_after") String starting_after,
            @Query("ending_before") String ending_before,
            @Query("primary") String primary);

    /**
     * Same path, parameters and response type as the method above; only the name differs.
     */
    @GET("schools/{id}/users")
    Call<GetCleverInstructorsResponse> getCleverStaffByCleverSchool(
            @Header("authorization") String access_token,
            @Path("id") String id,
            @Query("role") String role,
            @Query("limit") Integer limit,
            @Query("starting_after") String starting_after,
            @Query("ending_before") String ending_before,
            @Query("primary") String primary);

    @GET("schools/{id}/users")
    Call<GetCleverStudentsResponse> getCleverStudentsByCleverSchool(
            @Header("authorization") String access_token,
            @Path("id") String id,
            @Query("role") String role,
            @Query("limit") Integer limit,
            @Query("starting_after") String starting_after,
            @Query("ending_before") String ending_before,
            @Query("primary") String primary);

    /**
     * Overloads the name above with one parameter fewer and no primary; the same path is decoded
     * into CleverStaffWrapper, and Java picks between the two by argument count.
     */
    @GET("schools/{id}/users")
    Call<CleverStaffWrapper> getCleverStaffByCleverSchool(
            @Header("authorization") String access_token,
            @Path("id") String id,
            @Query("role") String staff,
            @Query("limit") Integer limit,
            @Query("starting_after") String starting_after,
            @Query("ending_before") String ending_before);

    /**
     * Sections take no role filter, only the paging parameters.
     */
    @GET("schools/{id}/sections")
    Call<GetCleverSectionsResponse> getCleverSectionsByCleverSchool(
            @Header("authorization") String access_token,
            @Path("id") String id,
            @Query("limit") Integer limit,
            @Query("starting_after") String starting_after,
            @Query("ending_before") String ending_before);
}
