/*
 * Carries an SOS time window for a school: its id, school id and start and end dates.
 */
package com.fenvidor.focus.server.sostime.dto;

import java.util.Date;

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
public class SOSTimeDTO {
    /**
     * Primitive ids default to 0 when unset, unlike the Date fields, which default to null.
     */
    long sos_time_id;
    long school_id;
    Date from_time;
    Date to_time;
}
