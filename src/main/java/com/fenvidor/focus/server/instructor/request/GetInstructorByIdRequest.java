/*
 * Wraps a single primitive long id; an omitted id arrives as 0.
 */
package com.fenvidor.focus.server.instructor.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request body carrying one instructor id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetInstructorByIdRequest {

    private long id;
}
