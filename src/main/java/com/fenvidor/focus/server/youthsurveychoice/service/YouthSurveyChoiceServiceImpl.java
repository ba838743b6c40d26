/*
 * Assigns the survey active on a given date to a random share of eligible students and stores each
 * assignment as empty answer rows. Those rows are later filled with the student's choices. The
 * service also reports counts and per-choice percentages for a date range. Assignment spreads the
 * students still lacking the survey over the days left before the survey ends, so daily runs reach
 * everyone by the end date. A row with survey_choice_id above zero counts as answered everywhere,
 * and the rows of one student and survey are always read in id order.
 */
package com.fenvidor.focus.server.youthsurveychoice.service;

import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.survey.entity.Survey;
import com.fenvidor.focus.server.survey.model.LabelAndCountAndAverage;
import com.fenvidor.focus.server.survey.model.QuestionAndData;
import com.fenvidor.focus.server.survey.repository.SurveyRepository;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;
import com.fenvidor.focus.server.surveychoice.entity.SurveyChoice;
import com.fenvidor.focus.server.surveychoice.repository.SurveyChoiceRepository;
import com.fenvidor.focus.server.surveyquestion.entity.SurveyQuestion;
import com.fenvidor.focus.server.surveyquestion.model.SurveyChoiceType;
import com.fenvidor.focus.server.surveyquestion.model.SurveyType;
import com.fenvidor.focus.server.surveyquestion.repository.SurveyQuestionRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;
import com.fenvidor.focus.server.youthsurveychoice.entity.YouthSurveyChoice;
import com.fenvidor.focus.server.youthsurveychoice.repository.YouthSurveyChoiceRepository;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class YouthSurveyChoiceServiceImpl implements YouthSurveyChoiceService {
    @Autowired
    StudentRepository studentRepository;

    @Autowired
    SurveyRepository surveyRepository;

    @Autowired
    SurveyQuestionRepository surveyQuestionRepository;

    @Autowired
    SurveyChoiceRepository surveyChoiceRepository;

    @Autowired
    YouthSurveyChoiceRepository youthSurveyChoiceRepository;

    @Autowired
    MessageService messageService;


    /**
     * Each run creates rows only for students with no row yet for this survey, so a second run on
     * the same date adds a further batch rather than duplicates.
     */
    @Override
    @Async
    public void assignSurveyToYouth(Date date) {
        // A missing survey for the date is not an error: the method logs the message and returns.
        Survey survey = surveyRepository.findSurveyByDate(date);
        if (survey == null) {
            System.out.println(messageService.getMessage("survey.is.not.found.for.the.date"));
            return;
        }
        System.out.println("GetSurveyByDate: " + survey.getSurvey_id());
        // Days left run from the given date to the survey end in the server's default zone; zero
        // or fewer days stops assignment below.
        long days = DateUtils.getDayCountByFromDateAndToDate(
                date, survey.getEnd_time(), TimeZone.getTimeZone(ZoneId.systemDefault()));
        System.out.println("countDaysBetweenFromDateAndToDate: " + days);

        //All Youth who are completed first login
        Set<Long> studentIds = studentRepository.findAllWhoCompletedFirstLogin()
                .stream()
                .map(Student::getStudent_id)
                .collect(Collectors.toSet());
        System.out.println("AllWhoCompletedFirstLogin: " + studentIds.size());

        //All youth who already got this survey
        Set<Long> studentIdsFromYouthSurveyChoice = getAllBySurveyId(survey.getSurvey_id())
                .stream()
                .map(YouthSurveyChoice::getStudent_id)
                .collect(Collectors.toSet());
        // Any existing row counts as received, answered or not, so this method does not give a
        // student the same survey twice.
        System.out.println("AllBySurveyId: " + studentIdsFromYouthSurveyChoice.size());

        //Remove all youth who already received this survey
        studentIds.removeAll(studentIdsFromYouthSurveyChoice);

        System.out.println("AllWhoCompletedFirstLogin - AllBySurveyId = " + studentIds.size());
        if (!studentIds.isEmpty() && days > 0) {
            //Divide remaining youth by the left days count to assign survey to all youth before end date of the event
            int countToAssign = 0;
            try {
                // Integer division, and days is already above zero here: 45 students over 10 days
                // gives 4 per run, while 5 students over 10 days gives 0, which is raised to 1
                // below so small remainders still progress.
                countToAssign = (int) (studentIds.size() / days);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            if (countToAssign == 0) countToAssign = 1;
            System.out.println("countToAssign: " + countToAssign);

            //Select from studentIds randomly
            studentIds = AppUtils.getRandomStreamSubset(studentIds.stream(), countToAssign)
                    .collect(Collectors.toSet());
            System.out.println("StudentIds to assign: " + studentIds.size());

            // The survey refers to its question by index; only the YOUTH question with that index
            // is used, and its ordered choices decide how many slots to make.
            SurveyQuestion surveyQuestion = surveyQuestionRepository
                    .findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.YOUTH.toString());
            List<SurveyChoice> surveyChoices =
                    surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
            System.out.println("SurveyChoices: " + surveyChoices.size());
            // A single-choice question gets one slot per student, and any other type gets one slot
            // per choice, so four choices give four rows each. create is called on this same
            // instance, which bypasses the @Async proxy, so it runs in this thread.
            create(survey.getSurvey_id(),
                    surveyQuestion.getChoice_type() == SurveyChoiceType.SINGLE ? 1 : surveyChoices.size(),
                    new ArrayList<>(studentIds));
        }
    }

    /**
     * Saves surveyChoicesSize rows per student one at a time, with only student and survey set;
     * the answer id is filled later by updateYouthSurveyChoice.
     */
    @Override
    @Async
    public void create(long survey_id, long surveyChoicesSize, List<Long> studentIds) {
        if (!studentIds.isEmpty()) {
            for (long student_id : studentIds) {
                for (int i = 0; i < surveyChoicesSize; i++) {
                    YouthSurveyChoice youthSurveyChoice = new YouthSurveyChoice();
                    youthSurveyChoice.setStudent_id(student_id);
                    youthSurveyChoice.setSurvey_id(survey_id);
                    youthSurveyChoiceRepository.save(youthSurveyChoice);
                }
            }
        }
    }

    @Override
    public List<YouthSurveyChoice> getAllBySurveyId(long surveyId) {
        return youthSurveyChoiceRepository.findBySurveyId(surveyId);
    }

    /**
     * Returns the question and ordered choices of every survey the student has rows for but has
     * answered in none of them. Example: survey 7 with three rows all at choice id 0 is returned,
     * while survey 8 with one row set to choice 12 is left out even if its other rows are empty.
     */
    @Override
    public LinkedHashSet<SurveyWrapper> getSurveyWrappersForStudent(long student_id) {
        LinkedHashSet<SurveyWrapper> surveyWrappers = new LinkedHashSet<>();
        List<YouthSurveyChoice> youthSurveyChoices = youthSurveyChoiceRepository.findByStudentId(student_id);
        if (!youthSurveyChoices.isEmpty()) {
            Map<Long, LinkedHashSet<YouthSurveyChoice>> youthSurveyChoiceBySurveyId = youthSurveyChoices.stream()
                    .collect(Collectors.groupingBy(YouthSurveyChoice::getSurvey_id, Collectors.toCollection(LinkedHashSet::new)));

            Set<Long> surveyIds = youthSurveyChoiceBySurveyId.keySet();
            for (long surveyId : surveyIds) {
                LinkedHashSet<YouthSurveyChoice> youthSurveyChoicesFilled = youthSurveyChoiceBySurveyId.get(surveyId)
                        .stream()
                        .filter(youthSurveyChoice -> youthSurveyChoice.getSurvey_choice_id() > 0)
                        .collect(Collectors.toCollection(LinkedHashSet::new));

                if (youthSurveyChoicesFilled.isEmpty()) {
                    // Survey, question and choices are fetched again for each pending survey,
                    // three queries each.
                    Survey survey = surveyRepository.findBySurveyId(surveyId);
                    SurveyQuestion surveyQuestion = surveyQuestionRepository
                            .findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.YOUTH.toString());
                    surveyWrappers.add(new SurveyWrapper(
                            surveyQuestion,
                            new LinkedHashSet<>(surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id()))
                    ));
                }
            }
        }

        return surveyWrappers;
    }

    /**
     * Copies the set into a list and writes its i-th element into the i-th slot in id order. Null
     * or empty input writes nothing. Fewer choices than slots leave the later slots unchanged.
     * More choices than slots make get(i) throw IndexOutOfBoundsException after the earlier slots
     * are already saved.
     */
    @Override
    public void updateYouthSurveyChoice(long student_id, long survey_id, Set<Long> survey_choices) {
        List<YouthSurveyChoice> youthSurveyChoices = youthSurveyChoiceRepository
                .findBySurveyIdAndStudentIdOrderByYouthSurveyChoiceASC(survey_id, student_id);
        List<Long> surveyChoices = survey_choices == null ? new ArrayList<>() : new ArrayList<>(survey_choices);
        if (!AppUtils.isNullOrEmpty(survey_choices)) {
            for (int i = 0; i < surveyChoices.size(); i++) {
                YouthSurveyChoice youthSurveyChoice = youthSurveyChoices.get(i);
                youthSurveyChoice.setSurvey_choice_id(surveyChoices.get(i));
                youthSurveyChoiceRepository.save(youthSurveyChoice);
            }
        }
    }

    /**
     * Analytics use the survey found by the start date and the two time zones; a missing survey
     * becomes HTTP 404.
     */
    @Override
    public QuestionAndData getDataAnalytics(String fromDate, String toDate,
                                            String fromTimeZone, String toTimeZone) {
        Survey survey = surveyRepository.findSurveyByDate(
                fromDate,
                fromTimeZone, toTimeZone);
        if (survey == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("survey.is.not.found.for.the.date"));

        SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.YOUTH.toString());
        List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());

        // Every choice starts at count 0 in sort order, so choices nobody picked still appear with
        // zero.
        LinkedHashSet<LabelAndCountAndAverage> labelAndCountAndAverages = new LinkedHashSet<>();
        for (SurveyChoice surveyChoice : surveyChoices) {
            LabelAndCountAndAverage labelAndValueAndAverage = new LabelAndCountAndAverage(surveyChoice.getChoice(), surveyChoice.getChoice_es(), 0L);
            labelAndCountAndAverages.add(labelAndValueAndAverage);
        }

        // Only answered rows created in range that belong to this survey are grouped by chosen
        // choice id; rows of other surveys created in the same range are dropped.
        List<YouthSurveyChoice> youthSurveyChoices = youthSurveyChoiceRepository.findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(fromDate, toDate);
        Map<Long, LinkedHashSet<YouthSurveyChoice>> youthSurveyChoiceBySurveyChoiceId = youthSurveyChoices.stream()
                .filter(youthSurveyChoice -> youthSurveyChoice.getSurvey_choice_id() > 0)
                .filter(youthSurveyChoice -> youthSurveyChoice.getSurvey_id() == survey.getSurvey_id())
                .collect(Collectors.groupingBy(YouthSurveyChoice::getSurvey_choice_id, Collectors.toCollection(LinkedHashSet::new)));

        // totalCount sums answered rows, not students, so a student who ticked two choices adds 2.
        long totalCount = 0;
        Set<Long> surveyChoiceIds = youthSurveyChoiceBySurveyChoiceId.keySet();
        for (long survey_choice_id : surveyChoiceIds) {
            SurveyChoice surveyChoice = surveyChoiceRepository.findSurveyChoiceById(survey_choice_id);
            LinkedHashSet<YouthSurveyChoice> youthSurveyChoiceList = youthSurveyChoiceBySurveyChoiceId.get(survey_choice_id);
            totalCount += youthSurveyChoiceList.size();
            for (LabelAndCountAndAverage labelAndValueAndAverage : labelAndCountAndAverages) {
                // Counts are matched to entries by English choice text, not by id.
                if (labelAndValueAndAverage.getLabel().equals(surveyChoice.getChoice()))
                    labelAndValueAndAverage.setCount(youthSurveyChoiceList.size());
            }
        }

        // Each entry's percentage is its count over totalCount via DigitUtils; with no answered
        // rows, totalCount is passed as 0.
        for (LabelAndCountAndAverage labelAndCountAndAverage : labelAndCountAndAverages) {
            labelAndCountAndAverage.setAverage(
                    DigitUtils.getPercentageInTwoDigit(labelAndCountAndAverage.getCount(), totalCount));
        }

        QuestionAndData questionAndData = new QuestionAndData();
        questionAndData.setSurveyQuestion(surveyQuestion);
        questionAndData.setLabelAndCountAndAverages(labelAndCountAndAverages);
        // The three headline figures count distinct students over the whole range and do not
        // filter by this survey.
        questionAndData.setTotal_survey_sent(youthSurveyChoiceRepository
                .countByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        questionAndData.setActive_users_who_received_survey(youthSurveyChoiceRepository
                .loginCountOfStudentForWhoLoggedAfterReceivingSurveyByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        questionAndData.setFilled_survey(youthSurveyChoiceRepository
                .countFilledByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));

        return questionAndData;
    }

    /**
     * Gives every row of a student's survey the created_at of its lowest-id row, so the created_at
     * range queries treat one assignment's slots as a unit. The group query runs once per row, so
     * a group of n rows is rewritten n times with the same values.
     */
    @Override
    public void syncYouthSurvey() {
        List<YouthSurveyChoice> youthSurveyChoices = youthSurveyChoiceRepository.findAll();
        for (YouthSurveyChoice youthSurveyChoice : youthSurveyChoices) {
            List<YouthSurveyChoice> items = youthSurveyChoiceRepository
                    .findBySurveyIdAndStudentIdOrderByYouthSurveyChoiceASC(youthSurveyChoice.getSurvey_id(), youthSurveyChoice.getStudent_id());
            if (!AppUtils.isNullOrEmpty(items)) {
                YouthSurveyChoice firstItem = items.get(0);
                for (YouthSurveyChoice item : items) {
                    item.setCreatedAt(firstItem.getCreatedAt());
                }
            }
            youthSurveyChoiceRepository.saveAll(items);
        }
    }
}
