/*
 * Declares the relationship-skills dashboard queries. Each takes a GetDataDashBoardRequest and
 * returns a plain Object, so callers must know the concrete shape each implementation returns.
 */
package com.fenvidor.focus.server.dashboard.selanalytics.relationshipskills;

import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

public interface RelationshipSkillsDataService {
	Object getSelfReportingData(GetDataDashBoardRequest request);
	
	Object getSelfReportingData2(GetDataDashBoardRequest request);
	
	Object getRelationshipSkillsDemographicComparisonGraphData(GetDataDashBoardRequest request );
	
	/**
	 * Friendship analysis is offered alone here, and again paired with competency scores in the
	 * last method.
	 */
	Object getFriendshipAnalysisGraphData(GetDataDashBoardRequest request );
	
	Object getMostAndLeastReportedData(GetDataDashBoardRequest request); 
	
	Object getMostAndLeastReportedData2(GetDataDashBoardRequest request); 
	
	Object getFriendshipAnalysisAndCompetencyScoreGraphData(GetDataDashBoardRequest request);
}
