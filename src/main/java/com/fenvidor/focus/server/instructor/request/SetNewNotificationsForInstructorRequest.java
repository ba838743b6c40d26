/*
 * Pairs an instructor id with a new notifications flag; Lombok generates accessors, equality,
 * toString, a builder and constructors, and a no-args instance starts at 0 and false.
 */
package com.fenvidor.focus.server.instructor.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SetNewNotificationsForInstructorRequest {

    private long instructor_id;
    private boolean new_notifications;

}
