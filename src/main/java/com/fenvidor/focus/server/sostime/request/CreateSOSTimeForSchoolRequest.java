/*
 * Request body for creating an SOS time window for a school, with zone-aware start and end times.
 */
package com.fenvidor.focus.server.sostime.request;

import java.time.ZonedDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class CreateSOSTimeForSchoolRequest {
    /**
     * Boxed Long lets a missing school id stay null rather than default to 0.
     */
    private Long school_id;
    private ZonedDateTime from_time;
    private ZonedDateTime to_time;
}
