/*
 * Declares the lookup the controller delegates to: a student's PV-state entries as
 * label/string-value pairs for a time line in a time zone.
 */
package com.fenvidor.focus.server.studentpvstate.service;

import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.studentpvstate.model.LabelAndStrValue;

import java.util.List;
import java.util.TimeZone;

public interface StudentPVStateService {

    List<LabelAndStrValue> getByTimeLine(long student_id, TimeLine timeLine, TimeZone timeZone);
}
