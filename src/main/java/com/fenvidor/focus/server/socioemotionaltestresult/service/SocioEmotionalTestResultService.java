package com.fenvidor.focus.server.socioemotionaltestresult.service;

import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * This interface specifies the methods that will be exposed by the SocioEmotionalTestResult service components.
 */

public interface SocioEmotionalTestResultService {

    /**
     * To get the SocioEmotionalTestResult test based on the student ids.

     * @param studentIds - contains the student ids.
     * @param timeLine of to either filter month or year or date range.
     * @return - List e SocioEmotionalTestResult.

     */

    public List<SocioEmotionalTestResult> getSocioEmotionalTestResultByStudentIds(List<Long> studentIds,
                                                        TimeLine timeLine);


    /**
     * List of Time label SocioEmotionalTestResult result based on a list of student data.

     * @param timeLine - timeLine of to filter a date range.
     * @param socioEmotionalTestResults - contains student's list of socioEmotionalTestResult test list.
     * @param language - when Spanish, each key also gets a Spanish label.
     * @return LinkedHashMap.
     */

    public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine(TimeLine timeLine,
             List<SocioEmotionalTestResult> socioEmotionalTestResults, String language);


    /**
     * List of Time label SocioEmotionalTestResult result based on a list of student data.

     * @param timeLine - timeLine of to filter a date range.
     * @param socioEmotionalTestResults - contains student's list of socioEmotionalTestResult test list.
     * @param language - when Spanish, each key also gets a Spanish label.
     * @return LinkedHashMap.
     */

    public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine2(TimeLine timeLine,
           List<SocioEmotionalTestResult> socioEmotionalTestResults, String language);


    /**
     * List of Time label SocioEmotionalTestResult result based on a list of student data.

     * @param timeLine - timeLine of to filter a date range.
     * @param socioEmotionalTestResults - contains student's list of socioEmotionalTestResult test list.
     * @param language - when Spanish, each key also gets a Spanish label.
     * @param startDate - contains start date.
     * @param endDate - contains end date.
     * @return LinkedHashMap.
     */

    public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine3(TimeLine timeLine,
          List<SocioEmotionalTestResult> socioEmotionalTestResults, String language, Date startDate, Date endDate);


    /**
     * List of Time label SocioEmotionalTestResult result based on a list of student data.

     * @param timeLine - timeLine of to filter a date range.
     * @param socioEmotionalTestResults - contains student's list of socioEmotionalTestResult test list.
     * @param language - when Spanish, each key also gets a Spanish label.
     * @param startDate - contains start date.
     * @param endDate - contains end date.
     * @return LinkedHashMap.
     */

    public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine4(TimeLine timeLine,
                List<SocioEmotionalTestResult> socioEmotionalTestResults, String language, Date startDate, Date endDate);

    /**
     * To get the SocioEmotionalTestResult test based on the student ids.

     * @param studentIds - contains the student ids.
     * @param startDate - will represents start date.
     * @param endDate - will represents end date.
     * @return - List e SocioEmotionalTestResult.

     */

    public List<SocioEmotionalTestResult> getSocioEmotionalTestResultByStudentIds(LinkedHashSet<Long> studentIds,
                                                                                 Date startDate, Date endDate);
}
