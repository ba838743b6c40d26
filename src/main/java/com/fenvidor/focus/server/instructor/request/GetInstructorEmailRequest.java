/*
 * Holds one instructor id; Lombok generates getters, setters, equals/hashCode, toString, a builder
 * and both constructors.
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
public class GetInstructorEmailRequest {

    private long instructor_id;

}
