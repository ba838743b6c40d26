/*
 * Declares the responsible-decision-making dashboard queries. Each takes a GetDataDashBoardRequest
 * and returns an untyped Object, so the result's concrete structure is set by the implementation
 * alone.
 */
package com.fenvidor.focus.server.dashboard.selanalytics.responsibledecisionmakingskills;

import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

public interface ResponsibleDecisionMakingSkillsDataService {
	Object getSelfReportingData(GetDataDashBoardRequest request);
	
	Object getSelfReportingData2(GetDataDashBoardRequest request);
	
	Object getResponsibleDecisionMakingSkillsDemographicComparisonGraphData(GetDataDashBoardRequest request );
	
	/**
	 * Choices analysis is available alone here and also combined with competency scores in the
	 * final method.
	 */
	Object getChoicesAnalysisGraphData(GetDataDashBoardRequest request );
	
	Object getMostAndLeastReportedData(GetDataDashBoardRequest request); 
	
	Object getMostAndLeastReportedData2(GetDataDashBoardRequest request); 
	
	Object getChoicesAnalysisAndCompetencyScoreGraphData(GetDataDashBoardRequest request);
}
