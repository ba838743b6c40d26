/*
 * Lombok data holder pairing a set of student ids with a from and to date.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.request;

import java.util.Date;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetByStudentIdsAndFromDateAndToDateRequest {
    /**
     * Being a Set, repeated ids collapse to one; fields left unset stay null.
     */
    private Set<Long> student_ids;
    private Date from_date;
    private Date to_date;
}
