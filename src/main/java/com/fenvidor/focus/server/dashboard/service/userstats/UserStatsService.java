/*
 * Declares the dashboard queries about users: overall, teacher and student counts, student
 * registration averages, demographic strands, and login attempts, both totals and by hourly slot.
 * It also covers grade percentages and operating system and browser shares for students and
 * instructors. Every query takes the same dashboard request, and most return an untyped Object.
 */
package com.fenvidor.focus.server.dashboard.service.userstats;

import com.fenvidor.focus.server.dashboard.model.LabelAndValue;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public interface UserStatsService {

    Object getOverall(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getTeachers(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getStudents(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getStudentRegistrationAverageData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getStudentsAndDemographicStrands(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getLoginAttemptsStudentsData(GetDataDashBoardRequest getDataDashBoardRequest);

    /**
     * Hourly slot results come back as a linked list of label-and-value pairs, which keeps the
     * slots in the order the implementation adds them.
     */
    LinkedList<LabelAndValue> getLoginAttemptsStudentsHourlySlotWiseData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getLoginAttemptsTeachersData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getLoginAttemptsTeachersHourlySlotWiseData(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getAverageLoginAttemptTeachers(GetDataDashBoardRequest getDataDashBoardRequest);

    Object getPercentageByGrades(GetDataDashBoardRequest getDataDashBoardRequest);

    /**
     * LinkedHashMap keeps its keys in insertion order, so the operating system and browser
     * breakdowns reach the caller in the order the implementation builds them, each key holding a
     * linked list of values.
     */
    LinkedHashMap<String, LinkedList<Object>> getPercentageByOSForStudent(GetDataDashBoardRequest getDataDashBoardRequest);

    LinkedHashMap<String, LinkedList<Object>> getPercentageByBrowserForStudent(GetDataDashBoardRequest getDataDashBoardRequest);

    LinkedHashMap<String, LinkedList<Object>> getPercentageByOSForInstructor(GetDataDashBoardRequest getDataDashBoardRequest);

    LinkedHashMap<String, LinkedList<Object>> getPercentageByBrowserForInstructor(GetDataDashBoardRequest getDataDashBoardRequest);
}
