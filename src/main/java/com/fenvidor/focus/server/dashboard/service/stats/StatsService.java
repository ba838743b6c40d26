/*
 * Declares the dashboard statistics queries for video and post views, demographic breakdowns, and
 * time spent by students, teachers, demographics and grades, each driven by the same dashboard
 * request. Most results are typed as Object, so callers must know the returned shape themselves;
 * only the video demographic query promises a list of label-and-value pairs.
 */
package com.fenvidor.focus.server.dashboard.service.stats;

import com.fenvidor.focus.server.dashboard.model.LabelAndValue;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

import java.util.List;

public interface StatsService {

    Object getVideoViewList(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getPostArticleOrVideoViewList(GetDataDashBoardRequest getDataDashBoardRequest);

    List<LabelAndValue> getVideosDemographicData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getPostArticlesOrVideosDemographicData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTimeSpentByStudents(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTimeSpentByTeachers(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTimeSpentByDemographicsData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTimeSpentByDemographicData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTimeSpentByGradesData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTimeSpentByGradeData(GetDataDashBoardRequest getDataDashBoardRequest);
}
