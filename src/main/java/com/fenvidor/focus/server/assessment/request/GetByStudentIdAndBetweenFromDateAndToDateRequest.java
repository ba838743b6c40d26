/*
 * Holds a student id and a date window for a range lookup; Lombok generates accessors, builder and
 * constructors, and unset dates stay null.
 */
package com.fenvidor.focus.server.assessment.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByStudentIdAndBetweenFromDateAndToDateRequest {
    private long student_id;
    private Date from_date;
    private Date to_date;
}
