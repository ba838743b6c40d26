/*
 * Declares the data operations that build analytics and mood results from a `DataApiRequest`,
 * either for a scope named in the request (class, school, instructor) or for an explicit list of
 * student ids within a date range. The range-based methods take `java.util.Date` values, which
 * match what `DataApiRequest.getFromDate` and `getToDate` return. Most operations return `Object`,
 * so callers must know the concrete result shape for each method. Only the instructor and
 * student-list methods declare typed lists or maps.
 */
package com.fenvidor.focus.server.data.service;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.DataGraphType;
import com.fenvidor.focus.server.data.request.DataApiRequest;
import com.fenvidor.focus.server.data.wrapper.SocioEmotionalDataWrapper;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public interface DataService {
    Object getSELAnalytics(DataApiRequest request);

    Object getSELAnalyticsByClass(DataApiRequest request);

    Object getSELAnalyticsBySchool(DataApiRequest request);

    /**
     * The language is passed next to the request rather than inside it, because `DataApiRequest`
     * has no language field.
     */
    Object getMoodInsightsPost(DataApiRequest request, String language);

    Object getMoodInsightsPostByClass(DataApiRequest request, String language);

    Object getMoodInsightsPostBySchool(DataApiRequest request, String language);

    /**
     * This takes the same graph type and category that `DataApiRequest` carries, but as separate
     * arguments together with the ids and the `Date` bounds.
     */
    List<AssessmentOccurrence> getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate, Date toDate, DataGraphType dataGraphType, AssessmentChildCategory assessmentChildCategory);

    Object getSELAnalyticsBySchool2(DataApiRequest request);

    Object getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(List<Long> studentIds, Date fromDate, Date toDate, DataGraphType dataGraphType, AssessmentChildCategory assessmentChildCategory);

    Object getSocioEmotionalRecordsByClass(DataApiRequest request);

    Object getSocioEmotionalRecordsBySchool(DataApiRequest request);

    List<SocioEmotionalDataWrapper> getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate, Date toDate);

    List<AssessmentOccurrence> getSELAnalyticsByInstructor(DataApiRequest request);

    LinkedHashMap<String, Object> getMoodInsightsPostByInstructor(DataApiRequest request, String language);

    /**
     * `fromMobile` is passed in explicitly and corresponds to `DataApiRequest.isFrom_mobile`,
     * which defaults to false.
     */
    Object getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(boolean fromMobile, List<Long> studentIds, Date fromDate, Date toDate, DataGraphType dataGraphType, AssessmentChildCategory assessmentChildCategory);

    List<AssessmentOccurrence> getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateMobile(List<Long> studentIds, Date fromDate, Date toDate, DataGraphType dataGraphType, AssessmentChildCategory assessmentChildCategory);
}
