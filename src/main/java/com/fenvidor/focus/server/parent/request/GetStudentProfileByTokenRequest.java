/*
 * Request body holding only the token from the verification link, used to look up the child's
 * profile.
 */
package com.fenvidor.focus.server.parent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Token from the child-profile verification link.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetStudentProfileByTokenRequest {

    private String token;
}
