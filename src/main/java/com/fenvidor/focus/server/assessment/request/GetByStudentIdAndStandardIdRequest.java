/*
 * Holds a student id and a standard id; as primitives, unset fields default to 0.
 */
package com.fenvidor.focus.server.assessment.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByStudentIdAndStandardIdRequest {
    private long student_id;
    private long standard_id;
}
