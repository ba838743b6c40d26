/*
 * Declares the self-management dashboard queries. Each receives a GetDataDashBoardRequest and
 * returns an untyped Object whose structure is fixed by the implementation.
 */
package com.fenvidor.focus.server.dashboard.selanalytics.selfmanagement;

import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

public interface SelfManagementDataService {
	Object getSelfReportingData(GetDataDashBoardRequest request);
	Object getSelfReportingData2(GetDataDashBoardRequest request);
	Object getSelfManagementDemographicComparisonGraphData(GetDataDashBoardRequest request );
	/**
	 * Motivation analysis is provided alone here, and again combined with competency scores in the
	 * final method.
	 */
	Object getMotivationAnalysisGraphData(GetDataDashBoardRequest request );
	Object getMostAndLeastReportedData(GetDataDashBoardRequest request); 
	Object getMostAndLeastReportedData2(GetDataDashBoardRequest request); 
	Object getMotivationAnalysisAndCompetencyScoreGraphData(GetDataDashBoardRequest request);
}
