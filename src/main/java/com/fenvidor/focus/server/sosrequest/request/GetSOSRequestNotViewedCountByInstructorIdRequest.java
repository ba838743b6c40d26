/*
 * Lombok-built holder for a single instructor_id; the primitive field defaults to 0, so a missing
 * id cannot be told apart from zero.
 */
package com.fenvidor.focus.server.sosrequest.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetSOSRequestNotViewedCountByInstructorIdRequest {
    private long instructor_id;
}
