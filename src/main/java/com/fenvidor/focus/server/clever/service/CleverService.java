/*
 * Declares two token lookups: an access token chosen by a district's Clever id, and a student
 * token obtained from a code request, which may throw IOException.
 */
package com.fenvidor.focus.server.clever.service;

import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverStudentToken;
import com.fenvidor.focus.server.clever.request.CleverCodeRequest;

import java.io.IOException;

public interface CleverService {
    AccessToken getAccessTokenByDistrictCleverId(String district_clever_id);
    CleverStudentToken getStudentTokenByCleverCode(CleverCodeRequest request) throws IOException;
}
