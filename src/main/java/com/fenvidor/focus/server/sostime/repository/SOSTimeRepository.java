/*
 * Declares per-school SOS time storage: create a window, read it by school id, and overwrite an
 * existing window's times.
 */
package com.fenvidor.focus.server.sostime.repository;

import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;

import java.time.ZonedDateTime;

public interface SOSTimeRepository {
    SOSTimeDTO createForSchool(final long school_id, final ZonedDateTime from_time, final ZonedDateTime to_time);

    SOSTimeDTO getForSchool(long school_id);

    SOSTimeDTO updateForSchool(long school_id, ZonedDateTime from_time, ZonedDateTime to_time);
}
