/*
 * Declares the activity queries that the dashboard relies on. It totals time spent over activity
 * DTOs and returns the most recently created activity. It builds mood-insight results for student
 * ids within a date range, or from a dashboard request. It lists logged-in students and groups
 * activities by timeline.
 */
package com.fenvidor.focus.server.activity.service;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;

import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public interface ActivityService {

    Long getTotalTimeSpent(List<ActivityDTO> activities);

    Activity getLstCreatedActivity();

    /**
     * Both mood-insight variants take the same student ids, date range and language; they differ
     * only in whether map values are untyped Objects or EmotionsByStandards.
     */
    LinkedHashMap<String, Object> getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate(
            List<Long> studentIds, Date fromDate, Date toDate, String language);
    LinkedHashMap<String, EmotionsByStandards>  getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
            List<Long> studentIds, Date fromDate, Date toDate, String language);

    List<Activity> getMoodInsight(GetDataDashBoardRequest request);

    List<Activity> getMoodInsightByInstructerId(GetDataDashBoardRequest request);

    List<Activity> getMoodInsightPostByInstructerId(GetDataDashBoardRequest request);

    List<Activity> getMoodInsightPostByParentId(GetDataDashBoardRequest request);

    /**
     * Unlike the mood-insight queries, the dates arrive as Strings with a separate TimeZone to
     * interpret them, and the ids come back as BigInteger.
     */
    List<BigInteger> getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(List<Long> studentIds,
                                                                                                              String fromDate, String toDate, TimeZone timeZone);

    /**
     * Keys are String arrays, which compare by identity, so a lookup with a newly built array
     * never matches; read this map by iterating its entries.
     */
    LinkedHashMap<String[], List<ActivityDTO>> getActivityMapByTimeLine(TimeLine timeLine, List<ActivityDTO> activityDTOS, String language);

}
