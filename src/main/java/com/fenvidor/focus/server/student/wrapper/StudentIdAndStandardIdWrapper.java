/*
 * Pairs a student id with a standard id, and both are primitive long, so an unset field reads as 0
 * rather than null.
 */
package com.fenvidor.focus.server.student.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
@Data
public class StudentIdAndStandardIdWrapper {
    private long student_id;
    private long standard_id;
}
