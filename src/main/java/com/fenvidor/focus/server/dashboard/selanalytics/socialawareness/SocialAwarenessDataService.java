/*
 * Declares the social-awareness dashboard queries. Each takes a GetDataDashBoardRequest and
 * returns an untyped Object, leaving the concrete result shape to the implementation.
 */
package com.fenvidor.focus.server.dashboard.selanalytics.socialawareness;

import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

public interface SocialAwarenessDataService {
	Object getSelfReportingData(GetDataDashBoardRequest request);
	
	Object getSelfReportingData2(GetDataDashBoardRequest request);
	
	Object getSocialAwarenessDemographicComparisonGraphData(GetDataDashBoardRequest request );
	
	/**
	 * Friendship analysis appears alone here and again paired with competency scores in the last
	 * method.
	 */
	Object getFriendshipAnalysisGraphData(GetDataDashBoardRequest request );
	
	Object getMostAndLeastReportedData(GetDataDashBoardRequest request); 
	
	Object getMostAndLeastReportedData2(GetDataDashBoardRequest request); 
	
	Object getFriendshipAnalysisAndCompetencyScoreGraphData(GetDataDashBoardRequest request);
}
