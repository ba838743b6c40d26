/*
 * Declares feature-usage dashboard queries that each turn a GetDataDashBoardRequest into an
 * untyped Object result.
 */
package com.fenvidor.focus.server.dashboard.service.features;

import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

public interface FeaturesService {
	Object getByStudentsDemographicsData(GetDataDashBoardRequest request);
	
	Object getByStudentsDemographicsData2(GetDataDashBoardRequest request);
	
	Object getByTeachersGradesData(GetDataDashBoardRequest request);
	
	Object getByTeachersGradesData2(GetDataDashBoardRequest request);
	
	/**
	 * Results are described as ordered by screen id.
	 */
	Object getPagePerformanceAnalyticsOrderByScreenId(GetDataDashBoardRequest request);
}
