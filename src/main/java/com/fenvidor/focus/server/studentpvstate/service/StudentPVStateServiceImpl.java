/*
 * Builds a chart series of a student's average PV state over a daily, weekly, monthly or yearly
 * timeline. DateUtils supplies the period buckets for the chosen timeline and time zone. One
 * assessment query covers the whole span of those buckets. Each bucket then filters that one
 * result list and asks the PV state client for an average. Each bucket yields a label and a string
 * value, and the value is null when no assessment in the bucket carries a PV state.
 */
package com.fenvidor.focus.server.studentpvstate.service;

import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.assessment.request.GetByStudentIdAndBetweenFromDateAndToDateRequest;
import com.fenvidor.focus.server.client.AssessmentClient;
import com.fenvidor.focus.server.client.PVStateClient;
import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.pvstate.request.GetAvgPVStateByPVStatesRequest;
import com.fenvidor.focus.server.studentpvstate.model.LabelAndStrValue;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.FromDateToDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class StudentPVStateServiceImpl implements StudentPVStateService {
  /**
   * Fetches assessments with PV states for a student and date range.
   */
  private final AssessmentClient assessmentClient;
  /**
   * Turns a list of PV states into a single average state.
   */
  private final PVStateClient pvStateClient;

  public StudentPVStateServiceImpl(AssessmentClient assessmentClient, PVStateClient pvStateClient) {
    this.assessmentClient = assessmentClient;
    this.pvStateClient = pvStateClient;
  }

  @Override
  public List<LabelAndStrValue> getByTimeLine(long student_id, TimeLine timeLine, TimeZone timeZone) {
    List<LabelAndStrValue> labelAndStrValues = new ArrayList<>();
    switch (timeLine) {
      case DAILY -> {
        List<FromDateToDate> datesForDailyTimeLine = DateUtils.getDatesForDailyTimeLine(timeZone);
        List<AssessmentDTO> assessmentDTOS = getAssessmentByStudentIdAndFromDateToDate(student_id, datesForDailyTimeLine);
        for (FromDateToDate fromDateToDate : datesForDailyTimeLine) {
          System.out.println("Daily: FromDate: " + DateUtils.getDateInString(fromDateToDate.getFromDate()) + " toDate: " + DateUtils.getDateInString(fromDateToDate.getToDate()));
          // Daily buckets are labelled by their end date, while the monthly and yearly ones are
          // labelled by their start date.
          labelAndStrValues.add(LabelAndStrValue.builder()
            .label(DateUtils.getDateByLanguage(fromDateToDate.getToDate(), timeZone, Language.getLanguage()))
            .value(getAvgPVState(assessmentDTOS, fromDateToDate.getFromDate(), fromDateToDate.getToDate()))
            .build());
        }
      }
      case WEEKLY -> {
        List<FromDateToDate> datesForWeeklyTimeLine = DateUtils.getDatesForWeeklyTimeLine(timeZone);
        List<AssessmentDTO> assessmentDTOS = getAssessmentByStudentIdAndFromDateToDate(student_id, datesForWeeklyTimeLine);
        for (FromDateToDate fromDateToDate : datesForWeeklyTimeLine) {
          System.out.println("Weekly: FromDate: " + DateUtils.getDateInString(fromDateToDate.getFromDate(), TimeZone.getDefault()) + " toDate: " + DateUtils.getDateInString(fromDateToDate.getToDate(), TimeZone.getDefault()));
          labelAndStrValues.add(LabelAndStrValue.builder()
            .label(DateUtils.getWeeklyLabelByFromDateToDateAndLanguage(fromDateToDate.getFromDate(), fromDateToDate.getToDate(), timeZone, Language.getLanguage()))
            .value(getAvgPVState(assessmentDTOS, fromDateToDate.getFromDate(), fromDateToDate.getToDate()))
            .build());
        }
      }
      case MONTHLY -> {
        List<FromDateToDate> datesForMonthlyTimeLine = DateUtils.getDatesForMonthlyTimeLine(timeZone);
        List<AssessmentDTO> assessmentDTOS = getAssessmentByStudentIdAndFromDateToDate(student_id, datesForMonthlyTimeLine);
        for (FromDateToDate fromDateToDate : datesForMonthlyTimeLine) {
          System.out.println("Monthly: FromDate: " + DateUtils.getDateInString(fromDateToDate.getFromDate(), TimeZone.getDefault()) + " toDate: " + DateUtils.getDateInString(fromDateToDate.getToDate(), TimeZone.getDefault()));
          labelAndStrValues.add(LabelAndStrValue.builder()
            .label(DateUtils.getMonthlyLabelByDateAndLanguage(fromDateToDate.getFromDate(), timeZone, Language.getLanguage()))
            .value(PVState.VENTRAL.toString())
            .value(getAvgPVState(assessmentDTOS, fromDateToDate.getFromDate(), fromDateToDate.getToDate()))
            .build());
        }
      }
      case YEARLY -> {
        List<FromDateToDate> datesForYearlyTimeLine = DateUtils.getDatesForYearlyTimeLine(timeZone);
        List<AssessmentDTO> assessmentDTOS = getAssessmentByStudentIdAndFromDateToDate(student_id, datesForYearlyTimeLine);
        for (FromDateToDate fromDateToDate : datesForYearlyTimeLine) {
          System.out.println("Yearly: FromDate: " + DateUtils.getDateInString(fromDateToDate.getFromDate(), TimeZone.getDefault()) + " toDate: " + DateUtils.getDateInString(fromDateToDate.getToDate(), TimeZone.getDefault()));
          labelAndStrValues.add(LabelAndStrValue.builder()
            .label(DateUtils.getYearlyLabelByDateAndLanguage(fromDateToDate.getFromDate(), timeZone, Language.getLanguage()))
            .value(getAvgPVState(assessmentDTOS, fromDateToDate.getFromDate(), fromDateToDate.getToDate()))
            .build());
        }
      }
    }
    return labelAndStrValues;
  }

  /**
   * The query span runs from the last bucket's start to the first bucket's end, so the bucket list
   * must run newest first. With seven daily buckets ordered today back to six days ago, that
   * fetches six days ago through today in one call. An empty list makes get(size - 1) throw.
   */
  private List<AssessmentDTO> getAssessmentByStudentIdAndFromDateToDate(long student_id, List<FromDateToDate> datesForDailyTimeLine) {
    return assessmentClient
      .getAssessmentPVStateByStudentId(GetByStudentIdAndBetweenFromDateAndToDateRequest.builder()
        .student_id(student_id)
        .from_date(datesForDailyTimeLine.get(datesForDailyTimeLine.size() - 1).getFromDate())
        .to_date(datesForDailyTimeLine.get(0).getToDate())
        .build());
  }

  /**
   * Only assessments whose createdAt falls in this bucket count, and assessments without a PV
   * state are dropped. For example, three assessments with one outside the range and one with a
   * null state send just one state to be averaged. When nothing is left, the remote call is
   * skipped and null is returned.
   */
  private String getAvgPVState(List<AssessmentDTO> assessmentDTOS, Date fromDate, Date toDate) {
    List<PVState> pvStates = assessmentDTOS
      .stream()
      .filter(assessment -> DateUtils.isDateInBetweenFromDateAndToDate(fromDate, toDate, assessment.getCreatedAt()))
      .map(AssessmentDTO::getPv_state)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
    PVStateDTO pvState = null;
    if (!AppUtils.isNullOrEmpty(pvStates)) {
      pvState = pvStateClient.getAvgPVStateByPVStates(GetAvgPVStateByPVStatesRequest.builder().pv_states(pvStates).build());
    }
    return pvState != null ? pvState.getPv_state().toString() : null;
  }
}
