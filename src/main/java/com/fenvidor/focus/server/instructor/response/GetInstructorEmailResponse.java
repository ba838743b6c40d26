/*
 * Single-field response holding one address, written as a JSON object with an email key.
 */
package com.fenvidor.focus.server.instructor.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer to GetInstructorEmailRequest.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetInstructorEmailResponse {

    private String email;
}
