/*
 * Lombok data holder carrying one email string, with a builder and both no-argument and
 * all-argument constructors.
 */
package com.fenvidor.focus.server.school.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer to GetSchoolEmailRequest.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetSchoolEmailResponse {

    private String email;
}
