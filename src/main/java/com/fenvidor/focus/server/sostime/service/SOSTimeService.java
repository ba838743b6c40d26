/*
 * Service entry points for setting or reading a school's SOS time window.
 */
package com.fenvidor.focus.server.sostime.service;

import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;

import java.time.ZonedDateTime;

public interface SOSTimeService {
    SOSTimeDTO setForSchool(long school_id, ZonedDateTime from_time, ZonedDateTime to_time);

    SOSTimeDTO getForSchool(long school_id);
}
