/*
 * Declares the assessment operations that other server code calls: creating an assessment and
 * returning it with a streak, reading travel logs, finding a student's latest or pending
 * assessment, mapping an assessment to category scores and posts, and querying by date range.
 * Being an interface, it holds no state, and the injected implementation decides ordering, null
 * handling and persistence.
 */
package com.fenvidor.focus.server.assessment.service;

import com.fenvidor.focus.server.account.wrapper.AccountDataWrapper;
import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.assessment.entity.Assessment;
import com.fenvidor.focus.server.assessment.model.AssessmentAndStreak;
import com.fenvidor.focus.server.assessment.model.AssessmentWrapper;
import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.compassdashboard.request.AssessmentRequest;
import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.post.dto.PostDTO;

import java.util.Date;
import java.util.List;

public interface AssessmentService {
  AssessmentAndStreak createAssessment(AssessmentRequest assessmentRequest);

  /**
   * The return type is Object, so callers must know the concrete shape the implementation
   * produces.
   */
  Object getTravelLog(GetTravelLogForStudentRequest getTravelLogForStudentRequest);

  AssessmentWrapper getAssessmentWrapperByAssessment(Assessment assessment);

  AssessmentWrapper getMostRecentAssessmentDataByStudentId(final long student_id);

  void setAssessmentForToday(AccountDataWrapper accountDataWrapper);

  AssessmentWrapper getPendingAssessmentForToday(final long student_id, final long standard_id);

  List<CategoryAndScore> getCategoriesAndScoresForAssessment(Assessment assessment);

  void syncAssessmentCategoryAndPost();

  List<PostDTO> getPostsForAssessment(final long standard_id, final Assessment assessment);

  List<PostDTO> getPostsForSelfAwareness(final long standard_id, final Assessment assessment);

  boolean allowOnlySelfAwareness(final long standard_id);

  void savePVState(Assessment assessment);

  List<Assessment> getAll();

  /**
   * The interface fixes neither whether the from and to bounds are inclusive nor the order of the
   * returned list.
   */
  List<AssessmentDTO> getByStudentIdAndBetweenFromDateAndToDate(
      long student_id, Date from_date, Date to_date);

}
