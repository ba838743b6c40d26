/*
 * Lombok-generated holder for a set of student ids, so repeated ids collapse into one entry.
 */
package com.fenvidor.focus.server.student.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByStudentIdsRequest {
    /**
     * Stays null when built without a value or through the no-args constructor.
     */
    private Set<Long> student_ids;
}
