/*
 * Holds a single school id as a request payload, with Lombok-generated accessors, builder and
 * constructors.
 */
package com.fenvidor.focus.server.school.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetSchoolByIdRequest {
    private long school_id;
}
