/*
 * Lombok-generated holder for a list of ids; unlike a set, the list keeps order and repeats.
 */
package com.fenvidor.focus.server.student.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetStudentsByIdsRequest {
    /**
     * Stays null when built without a value or through the no-args constructor.
     */
    private List<Long> ids;
}
