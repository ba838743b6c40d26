/*
 * Holds a single student id in a mutable Lombok request object that can be built by builder,
 * setters or either constructor.
 */
package com.fenvidor.focus.server.moodupdate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class GetLastThreeMoodsByStudentIdRequest {
    /**
     * Primitive, so it reads 0 when never set.
     */
    private long student_id;
}
