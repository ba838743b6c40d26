/*
 * Declares self-awareness dashboard operations at two levels: request-driven methods that build
 * graph, insight and post results from a GetDataDashBoardRequest, and helpers that take explicit
 * student ids, a date range, mood updates or activities. The List<MoodUpdate> from
 * getMoodUpdateByStudentIds is the input type of getMoodAnalysisByMoodUpdate, so those two calls
 * can be chained.
 */
package com.fenvidor.focus.server.dashboard.selanalytics.selfawareness;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.dashboard.model.MoodInsight;
import com.fenvidor.focus.server.dashboard.model.MoodInsightPost;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.data.model.MoodOccurance;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public interface SelfAwarenessDataService {
	/**
	 * These five graph and reporting methods return untyped Object, unlike the typed methods
	 * below.
	 */
	Object getSelfReportingData(GetDataDashBoardRequest request);
	Object getMoodUpdateDemographicComparisonGraphData(GetDataDashBoardRequest request );
	Object getMoodAnalysisGraphData(GetDataDashBoardRequest request );
	Object getMostAndLeastReportedData(GetDataDashBoardRequest request); 
	Object getMoodAnalysisAndCompetencyScoreGraphData(GetDataDashBoardRequest request);
	/**
	 * Insight and post methods promise a LinkedList, so implementers must return that concrete
	 * type and callers may rely on it.
	 */
	LinkedList<MoodInsight> getMoodInsight(GetDataDashBoardRequest request);
	LinkedList<MoodInsight> getMoodInsightByInstructerId(GetDataDashBoardRequest request);
	public LinkedList<MoodInsightPost> getMoodInsightPost(GetDataDashBoardRequest getDataDashBoardRequest);
	LinkedList<MoodInsightPost> getMoodInsightPostInstructor(GetDataDashBoardRequest getDataDashBoardRequest);
	List<MoodUpdate> getMoodUpdateByStudentIds(List<Long> studentIds, Date startDate, Date endDate);
	LinkedList<MoodOccurance> getMoodAnalysisByMoodUpdate(List<MoodUpdate> moodUpdate,
			boolean isSortData, boolean isHappinessAltitude);
	/**
	 * Takes activity DTOs instead of mood updates but keeps the same two flags and MoodOccurance
	 * result, so either analysis can be consumed the same way.
	 */
	LinkedList<MoodOccurance> getMoodAnalysisByMoodUpdateAfter(List<ActivityDTO> activities,
			boolean isSortData, boolean isHappinessAltitude);

	LinkedList<MoodInsightPost> getMoodInsightPostParent(
			GetDataDashBoardRequest getDataDashBoardRequest);
	
}
