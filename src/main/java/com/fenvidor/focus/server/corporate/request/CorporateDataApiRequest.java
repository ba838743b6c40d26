/*
 * Carries the filters for a corporate data query: student ids, graph type, assessment child
 * category, a mobile flag and a zoned date range. Dates are stored as ZonedDateTime but read back
 * as java.util.Date at the same instant. getTimeZone derives the caller's zone from the stored
 * zoned values.
 */
package com.fenvidor.focus.server.corporate.request;

import com.fenvidor.focus.server.data.model.DataGraphType;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CorporateDataApiRequest {

	/**
	 * Starts as an empty list, so getStudentIds returns non-null unless a setter passes null.
	 */
	private List<Long> studentIds = new ArrayList<>();
	private DataGraphType dataGraphType;
	private AssessmentChildCategory assessmentChildCategory;
	private boolean from_mobile = false;
	private ZonedDateTime fromDate;
	private ZonedDateTime toDate;
	private ZonedDateTime zonedDateTime;

	public List<Long> getStudentIds() {
		return studentIds;
	}

	public void setStudentIds(List<Long> studentIds) {
		this.studentIds = studentIds;
	}

	public DataGraphType getDataGraphType() {
		return dataGraphType;
	}

	public void setDataGraphType(DataGraphType dataGraphType) {
		this.dataGraphType = dataGraphType;
	}

	public AssessmentChildCategory getAssessmentChildCategory() {
		return assessmentChildCategory;
	}

	public void setAssessmentChildCategory(AssessmentChildCategory assessmentChildCategory) {
		this.assessmentChildCategory = assessmentChildCategory;
	}

	public boolean isFrom_mobile() {
		return from_mobile;
	}

	public void setFrom_mobile(boolean from_mobile) {
		this.from_mobile = from_mobile;
	}

	/**
	 * Returns null when unset; otherwise the same instant as a Date, dropping the zone, e.g.
	 * 10:00+02:00 becomes the Date for 08:00 UTC.
	 */
	public Date getFromDate() {
		if (fromDate != null) {
			return Date.from(fromDate.toInstant());
		}
		return null;
	}

	public void setFromDate(ZonedDateTime fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		if (toDate != null) {
			return Date.from(toDate.toInstant());
		}
		return null;
	}

	public void setToDate(ZonedDateTime toDate) {
		this.toDate = toDate;
	}

	public ZonedDateTime getZonedDateTime() {
		return zonedDateTime;
	}

	public void setZonedDateTime(ZonedDateTime zonedDateTime) {
		this.zonedDateTime = zonedDateTime;
	}
	
	/**
	 * Prefers zonedDateTime's zone, then toDate's; fromDate is never consulted. Falls back to the
	 * JVM default zone when both are null or the lookup throws.
	 */
	public TimeZone getTimeZone() {
		try {
			if (zonedDateTime != null) {
				return TimeZone.getTimeZone(zonedDateTime.getZone());
			}

			if (toDate != null) {
				return TimeZone.getTimeZone(toDate.getZone());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return TimeZone.getDefault();
	}

}
