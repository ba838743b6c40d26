/*
 * Lombok request body of two primitive ids, with a builder. A field absent from the JSON binds to
 * 0 rather than null.
 */
package com.fenvidor.focus.server.sharedyouth.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Instructor whose colleagues are listed, and the student whose sharing state is shown.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetColleagueInstructorsRequest {

    private long instructor_id;
    private long student_id;
}
