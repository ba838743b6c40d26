/*
 * Spring service that builds one Retrofit client for the school requests and turns each response
 * into model records. Each method adds the "Bearer " prefix to the token, runs its call
 * synchronously, checks status, body and data, then maps each wrapper to its inner record. Failure
 * handling differs by method: the set-returning methods fall back to an empty set, while the
 * single-school lookup and the List-returning staff method return null. Paging arguments are
 * forwarded unchanged, so the caller controls which page is read.
 */
package com.fenvidor.focus.server.clever.service.school;

import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverInstructorWrapper;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.model.CleverSchoolWrapper;
import com.fenvidor.focus.server.clever.model.CleverSection;
import com.fenvidor.focus.server.clever.model.CleverSectionWrapper;
import com.fenvidor.focus.server.clever.model.CleverStaff;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.model.CleverStudentWrapper;
import com.fenvidor.focus.server.clever.response.GetCleverInstructorsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverSchoolsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverSectionsResponse;
import com.fenvidor.focus.server.clever.response.GetCleverStudentsResponse;
import com.fenvidor.focus.server.clever.response.GetSchoolByIdResponse;
import com.fenvidor.focus.server.clever.wrapper.CleverStaffWrapper;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Service
public class CleverSchoolServiceImpl implements CleverSchoolService {

    /**
     * Set once in the constructor and shared by every method.
     */
    private CleverSchoolApiService service;

    /**
     * apiUrl comes from app.clever.api-url and must end in "/" for Retrofit to accept it as a base
     * URL.
     */
    public CleverSchoolServiceImpl(@Value("${app.clever.api-url}") String apiUrl) {

        // Each timeout is 60 seconds, so one stalled phase can block the caller for up to a
        // minute.
        OkHttpClient OClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(apiUrl)
                .client(OClient)
                .addConverterFactory(GsonConverterFactory.create()).build();

        service = retrofit.create(CleverSchoolApiService.class);
    }

    @Override
    public CleverSchool getCleverSchoolById(String token, String id) {
        try {
            // The token parameter is named token here, but it is prefixed the same way as
            // access_token elsewhere.
            Call<GetSchoolByIdResponse> getSchoolByIdResponseCall = service.getCleverSchoolById("Bearer " + token, id);

            // Blocks; I/O and decoding failures are thrown and caught below.
            Response<GetSchoolByIdResponse> response = getSchoolByIdResponseCall.execute();
            // A non-2xx status does not throw, so it is checked here; body() is null on error
            // responses.
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                return response.body().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means a failed request or no data; the two cannot be told apart.
        return null;
    }

    @Override
    public Set<CleverSchool> getCleverSchools(String access_token) {
        try {

            // Uses the overload without paging parameters.
            Call<GetCleverSchoolsResponse> getCleverSchoolsResponseCall = service.getCleverSchools("Bearer " + access_token);

            Response<GetCleverSchoolsResponse> response = getCleverSchoolsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // toSet gives no order and keeps one of any equal schools.
                return response.body().getData().stream()
                        .map(CleverSchoolWrapper::getData)
                        .collect(Collectors.toSet());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty HashSet on failure, so an empty result can mean either no schools or a failed
        // request.
        return new HashSet<>();
    }

    @Override
    public LinkedHashSet<CleverSchool> getCleverSchools(String access_token, Integer limit,
                                                        String starting_after, String ending_before) {
        try {
            // Null paging values are left out of the query, so getCleverSchools(t, null, null,
            // null) sends the same request as the one-argument overload.
            Call<GetCleverSchoolsResponse> getCleverSchoolsResponseCall = service.getCleverSchools("Bearer " + access_token,
                    limit, starting_after, ending_before);

            Response<GetCleverSchoolsResponse> response = getCleverSchoolsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // A LinkedHashSet keeps the page order of the response while dropping duplicates.
                return response.body().getData().stream()
                        .map(CleverSchoolWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty set, never null, on any failure.
        return new LinkedHashSet<>();
    }

    @Override
    public LinkedHashSet<CleverInstructor> getCleverInstructorsByCleverSchool(String access_token,
                                                                              String school_clever_id,
                                                                              Integer limit,
                                                                              String starting_after,
                                                                              String ending_before,
                                                                              String primary) {
        try {
            // The role is fixed to "teacher"; limit, cursors and primary are forwarded as given.
            Call<GetCleverInstructorsResponse> getCleverInstructorsResponseCall =
                    service.getCleverInstructorsByCleverSchool("Bearer " + access_token,
                            school_clever_id, "teacher", limit,
                            starting_after, ending_before, primary);

            Response<GetCleverInstructorsResponse> response = getCleverInstructorsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Each instructor wrapper is unwrapped in response order.
                return response.body().getData().stream()
                        .map(CleverInstructorWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty set on failure, matching the other paged methods.
        return new LinkedHashSet<>();
    }

    @Override
    public LinkedHashSet<CleverInstructor> getCleverStaffByCleverSchool(String access_token,
                                                                        String school_clever_id,
                                                                        Integer limit,
                                                                        String starting_after,
                                                                        String ending_before,
                                                                        String primary) {
        try {
            // The role is fixed to "staff" and primary is sent as null, so Retrofit leaves primary
            // out of the query whatever value the caller passed.
            Call<GetCleverInstructorsResponse> getCleverStaffResponseCall = service.getCleverStaffByCleverSchool("Bearer " + access_token,
                    school_clever_id, "staff",
                    limit, starting_after, ending_before, null);

            Response<GetCleverInstructorsResponse> response = getCleverStaffResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Staff users are decoded through CleverInstructorWrapper, so they come back as
                // CleverInstructor records.
                return response.body().getData().stream()
                        .map(CleverInstructorWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LinkedHashSet<>();
    }

    @Override
    public LinkedHashSet<CleverStudent> getCleverStudentsByCleverSchool(String access_token,
                                                                        String school_clever_id,
                                                                        Integer limit,
                                                                        String starting_after,
                                                                        String ending_before,
                                                                        String primary) {
        try {
            // The role is fixed to "student"; primary is forwarded as given.
            Call<GetCleverStudentsResponse> getCleverStudentsResponseCall =
                    service.getCleverStudentsByCleverSchool("Bearer " + access_token,
                            school_clever_id, "student", limit,
                            starting_after, ending_before, primary);
            Response<GetCleverStudentsResponse> response = getCleverStudentsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Each student wrapper is unwrapped in response order.
                return response.body().getData().stream()
                        .map(CleverStudentWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LinkedHashSet<>();
    }

    @Override
    public List<CleverStaff> getCleverStaffByCleverSchool(String access_token,
                                                          String school_clever_id,
                                                          Integer limit,
                                                          String starting_after,
                                                          String ending_before) {
        try {
            // The six-argument overload is chosen here, so the body decodes into
            // CleverStaffWrapper rather than an instructors response.
            Call<CleverStaffWrapper> cleverStaffWrapperCall = service.getCleverStaffByCleverSchool("Bearer " + access_token,
                    school_clever_id, "staff",
                    limit, starting_after, ending_before);

            Response<CleverStaffWrapper> response = cleverStaffWrapperCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // The wrapper's list is returned as is, with no per-item unwrapping or duplicate
                // removal.
                return response.body().getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here, unlike the empty sets that the other list methods return.
        return null;
    }

    @Override
    public LinkedHashSet<CleverSection> getCleverSectionsByCleverSchool(String access_token,
                                                                        String school_clever_id,
                                                                        Integer limit,
                                                                        String starting_after,
                                                                        String ending_before) {
        try {
            // Sections take only the school id and the paging values.
            Call<GetCleverSectionsResponse> getCleverSectionsResponseCall =
                    service.getCleverSectionsByCleverSchool("Bearer " + access_token,
                            school_clever_id, limit, starting_after, ending_before);
            Response<GetCleverSectionsResponse> response = getCleverSectionsResponseCall.execute();
            if (response.isSuccessful()
                    && response.body() != null
                    && response.body().getData() != null) {
                // Each section wrapper is unwrapped in response order.
                return response.body().getData().stream()
                        .map(CleverSectionWrapper::getData)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty set on failure, so callers can iterate the result without a null check.
        return new LinkedHashSet<>();
    }
}
