/*
 * A request for a student's state over a TimeLine at a given moment, whose zone can be read back
 * as a TimeZone.
 */
package com.fenvidor.focus.server.studentpvstate.request;

import com.fenvidor.focus.server.dashboard.model.TimeLine;

import java.time.ZonedDateTime;
import java.util.TimeZone;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
public class GetStudentPVStateByTimeLineRequest {
	private long student_id;
	private TimeLine timeLine;
	private ZonedDateTime zonedDateTime;
	
	/**
	 * Converts the ZoneId of zonedDateTime into a TimeZone. If zonedDateTime is null, or the
	 * conversion throws after printing its trace, it returns the JVM default zone instead.
	 */
	public TimeZone getTimeZone() {
		try {
			if(zonedDateTime!=null) {
				return TimeZone.getTimeZone(zonedDateTime.getZone());
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return TimeZone.getDefault();
	}
}
