/*
 * Holds the single school id used to look up SOS time for a school; it may be null.
 */
package com.fenvidor.focus.server.sostime.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetSOSTimeForSchoolRequest {
    private Long school_id;
}
