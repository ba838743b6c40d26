/*
 * Declares criteria-based queries that return activities as ActivityDTO lists. Activities are
 * selected by a dashboard request with an activity type, by student ids with a TimeLine or date
 * range, by activity type with entity ids and a start-time range, or as mood insight posts.
 */
package com.fenvidor.focus.server.activity.repository;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

import java.util.Date;
import java.util.List;

public interface ActivityCriteriaRepository {

	public List<ActivityDTO> getAllStudentActivitiesByActivityType(GetDataDashBoardRequest request,
			Long activityTypeId);

	public List<ActivityDTO> getAllStudentActivitiesByActivityType2(GetDataDashBoardRequest request,
			Long activityTypeId);

	public List<ActivityDTO> getAllInstructorActivitiesByActivityType(GetDataDashBoardRequest request,
			Long activityTypeId);

	public List<ActivityDTO> getAllInstructorActivitiesByActivityType2(GetDataDashBoardRequest request,
			Long activityTypeId);

	/**
	 * Two overloads exist: this one takes only a TimeLine, and the next adds an explicit start and
	 * end date.
	 */
	public List<ActivityDTO> getTimeSpentByStudentIds(List<Long> studentIds, TimeLine timeLine);

	public List<ActivityDTO> getTimeSpentByStudentIds(List<Long> studentIds, TimeLine timeLine, Date startDate,
			Date endDate);

	public List<ActivityDTO> getActivitiesByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate,
			Date toDate);

	public List<ActivityDTO> getStudentActivitiesByActivityTypeIdAndEntityIdsAndStartDateTimeBetweenFormDateTimeAndToDateTime(
			Long activityTypeId, List<Long> entityIds, Date fromDate, Date toDate);

	public List<ActivityDTO> getAllStudentActivitiesByActivityTypeIdAndEntityId(GetDataDashBoardRequest request,
			Long activityTypeId, Long entityId);

	public List<ActivityDTO> getMoodInsightPost(GetDataDashBoardRequest request);

	public List<ActivityDTO> getMoodInsightPostByStudentIds(List<Long> studentIds, Date fromDate, Date toDate);

}
