/*
 * Wraps a single code string in an object. Lombok supplies accessors, a builder and both
 * constructors.
 */
package com.fenvidor.focus.server.auth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Registration code to look up.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SearchInstructorRequest {

    private String code;
}
