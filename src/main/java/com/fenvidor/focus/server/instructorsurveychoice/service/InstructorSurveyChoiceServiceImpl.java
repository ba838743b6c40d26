/*
 * Distributes the survey active on a date among instructors who do not have it yet, storing one
 * empty InstructorSurveyChoice slot for each choice the question allows. It then serves those
 * slots back as pending SurveyWrappers and fills them with the chosen survey choice ids. A slot
 * counts as answered once its survey_choice_id is above zero; the pending-survey lookup, the
 * analytics grouping and the repository's filled count all use this rule. Analytics start from
 * labels for every choice of the survey's question, then fill in counts and percentages from
 * answered slots created in the range. syncInstructorSurvey copies the first slot's creation time
 * to every slot of the same survey and instructor.
 */
package com.fenvidor.focus.server.instructorsurveychoice.service;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.instructorsurveychoice.entity.InstructorSurveyChoice;
import com.fenvidor.focus.server.instructorsurveychoice.repository.InstructorSurveyChoiceRepository;
import com.fenvidor.focus.server.message.service.MessageService;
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
public class InstructorSurveyChoiceServiceImpl implements InstructorSurveyChoiceService{

    @Autowired
    InstructorRepository instructorRepository;
    @Autowired
    SurveyRepository surveyRepository;
    @Autowired
    SurveyQuestionRepository surveyQuestionRepository;
    @Autowired
    SurveyChoiceRepository surveyChoiceRepository;
    @Autowired
    InstructorSurveyChoiceRepository instructorSurveyChoiceRepository;
    @Autowired
    MessageService messageService;
    @Override
    @Async
    public void assignSurveyToInstructor(Date date) {

        // With no survey for the date, the run only logs and stops, unlike getDataAnalytics, which
        // throws NOT_FOUND.
        Survey survey = surveyRepository.findSurveyByDate(date);

        if (survey == null) {
            System.out.println(messageService.getMessage("survey.is.not.found.for.the.date"));
            return;
        }

        System.out.println("GetSurveyByDate: " + survey.getSurvey_id());

        // days is the span from the given date to the survey's end in the system time zone. It
        // sets how thinly the remaining instructors are spread across runs.
        long days = DateUtils.getDayCountByFromDateAndToDate(date, survey.getEnd_time(), TimeZone.getTimeZone(ZoneId.systemDefault()));

        System.out.println("countDaysBetweenFromDateAndToDate: " + days);

        Set<Long> instructorIds = instructorRepository.getAllInstructors().stream().map(Instructor::getInstructor_id).collect(Collectors.toSet());

        System.out.println("All Instructors: " + instructorIds.size());

        Set<Long> instructorIdsFromInstructorSurveyChoice = getAllBySurveyId(survey.getSurvey_id()).stream().map(InstructorSurveyChoice::getInstructor_id).collect(Collectors.toSet());

        System.out.println("AllBySurveyId: " + instructorIdsFromInstructorSurveyChoice.size());

        // Leaves only instructors with no slot yet for this survey, so a run skips instructors
        // already assigned this survey.
        instructorIds.removeAll(instructorIdsFromInstructorSurveyChoice);

        System.out.println("All Instructors - AllBySurveyId = " + instructorIds.size());


        // A zero or negative day count skips assignment entirely, which also keeps the division
        // below from dividing by zero.
        if (!instructorIds.isEmpty() && days > 0) {
            int countToAssign = 0;
            try {
                // Integer division spreads the remaining instructors over the days left: 25
                // instructors and 10 days give 2 per run.
                countToAssign = (int) (instructorIds.size() / days);
            }catch (Exception e){
                System.out.println(e.getMessage());
            }
            // Fewer instructors than days rounds down to 0 (for example 5 over 10 days), so at
            // least one instructor is still assigned.
            if (countToAssign == 0) {
                countToAssign = 1;
            }
            System.out.println("countToAssign: " + countToAssign);
            // Narrows the ids to countToAssign of them through AppUtils.getRandomStreamSubset.
            instructorIds = AppUtils.getRandomStreamSubset(instructorIds.stream(), countToAssign).collect(Collectors.toSet());

            System.out.println("InstructorIds to assign: " + instructorIds.size());

            SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.INSTRUCTOR.toString());
            List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
            System.out.println("SurveyChoices: " + surveyChoices.size());

            // A SINGLE-choice question needs one slot per instructor. Any other type gets one slot
            // per choice, so 4 choices give 4 slots.
            create(survey.getSurvey_id(),
                    (surveyQuestion.getChoice_type() == SurveyChoiceType.SINGLE ? 1 : surveyChoices.size()),
                    new ArrayList<Long>(instructorIds));
        }
    }

    @Override
    @Async
    public void create(long survey_id, long surveyChoicesSize, List<Long> instructorIds) {
        if (!instructorIds.isEmpty()) {
            for (long instructor_id : instructorIds) {
                for (int i = 0; i < surveyChoicesSize; i++) {
                    InstructorSurveyChoice instructorSurveyChoice = new InstructorSurveyChoice();
                    instructorSurveyChoice.setInstructor_id(instructor_id);
                    instructorSurveyChoice.setSurvey_id(survey_id);
                    instructorSurveyChoiceRepository.save(instructorSurveyChoice);
                }
            }
        }
    }

    @Override
    public List<InstructorSurveyChoice> getAllBySurveyId(long surveyId) {
        return instructorSurveyChoiceRepository.findBySurveyId(surveyId);
    }

    @Override
    public LinkedHashSet<SurveyWrapper> getSurveyWrappersForInstructor(long instructor_id) {

        LinkedHashSet<SurveyWrapper> surveyWrappers = new LinkedHashSet<>();
        List<InstructorSurveyChoice> instructorSurveyChoices = instructorSurveyChoiceRepository.findByInstructorId(instructor_id);
        if(!instructorSurveyChoices.isEmpty()) {
            Map<Long, LinkedHashSet<InstructorSurveyChoice>> instructorSurveyChoiceBySurveyId =
                    instructorSurveyChoices.
                            stream().
                            collect(Collectors.groupingBy(InstructorSurveyChoice::getSurvey_id,
                            Collectors.toCollection(LinkedHashSet::new)));
            Set<Long> surveyIds = instructorSurveyChoiceBySurveyId.keySet();
            for(long surveyId: surveyIds) {
                LinkedHashSet<InstructorSurveyChoice> instructorSurveyChoicesFilled
                        = instructorSurveyChoiceBySurveyId.get(surveyId).stream().filter(instructorSurveyChoice -> instructorSurveyChoice.getSurvey_choice_id() > 0).collect(Collectors.toCollection(LinkedHashSet::new));
                // Any answered slot hides the whole survey, so a multi-choice survey with one
                // choice saved is no longer offered.
                if(instructorSurveyChoicesFilled.isEmpty()){
                    Survey survey = surveyRepository.findBySurveyId(surveyId);
                    SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(
                            survey.getQuestion_index(),
                            SurveyType.INSTRUCTOR.toString());
                    surveyWrappers.add(new SurveyWrapper(surveyQuestion, new LinkedHashSet<>(surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id()))));
                }
            }
        }
        return surveyWrappers;
    }

    @Override
    public void updateInstructorSurveyChoice(long instructor_id, long survey_id, Set<Long> survey_choices) {
        List<InstructorSurveyChoice> instructorSurveyChoices = instructorSurveyChoiceRepository.
                findBySurveyIdAndInstructorIdOrderByInstructorSurveyChoiceASC(survey_id, instructor_id);
        List<Long> surveyChoices = survey_choices == null ? new ArrayList<>() : new ArrayList<>(survey_choices);
        if(!AppUtils.isNullOrEmpty(survey_choices)) {
            for (int i = 0; i < surveyChoices.size(); i++) {
                InstructorSurveyChoice instructorSurveyChoice = instructorSurveyChoices.get(i);
                instructorSurveyChoice.setSurvey_choice_id(surveyChoices.get(i));
                instructorSurveyChoiceRepository.save(instructorSurveyChoice);
            }
        }
    }
    @Override
    public QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone) {
        Survey survey = surveyRepository.findSurveyByDate(fromDate, fromTimeZone, toTimeZone);

        if (survey == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("survey.is.not.found.for.the.date"));
        }

        SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.INSTRUCTOR.toString());
        List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
        LinkedHashSet<LabelAndCountAndAverage> labelAndCountAndAverages = new LinkedHashSet<>();
        // Every choice starts at count 0, so unanswered choices still appear, in sort order.
        for (SurveyChoice surveyChoice: surveyChoices ) {
            LabelAndCountAndAverage labelAndValueAndAverage = new LabelAndCountAndAverage(surveyChoice.getChoice(), surveyChoice.getChoice_es(), 0L);
            labelAndCountAndAverages.add(labelAndValueAndAverage);
        }
        // Rows are chosen by created_at, then only this survey's filled slots are kept before
        // grouping.
        List<InstructorSurveyChoice> instructorSurveyChoices = instructorSurveyChoiceRepository.findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(fromDate, toDate);
        Map<Long, LinkedHashSet<InstructorSurveyChoice>> instructorSurveyChoiceBySurveyChoiceId =
                instructorSurveyChoices.
                        stream().filter(instructorSurveyChoice -> instructorSurveyChoice.getSurvey_choice_id() > 0
                                && instructorSurveyChoice.getSurvey_id() == survey.getSurvey_id()).
                        collect(Collectors.groupingBy(InstructorSurveyChoice::getSurvey_choice_id,
                                Collectors.toCollection(LinkedHashSet::new)));
        // totalCount adds answered slots, not instructors, so one instructor who answered three
        // choices of a multi-choice question adds 3.
        Set<Long> surveyChoiceIds = instructorSurveyChoiceBySurveyChoiceId.keySet();
        long totalCount = 0;
        for(long survey_choice_id: surveyChoiceIds) {
            SurveyChoice surveyChoice = surveyChoiceRepository.findSurveyChoiceById(survey_choice_id);
            LinkedHashSet<InstructorSurveyChoice> instructorSurveyChoiceList = instructorSurveyChoiceBySurveyChoiceId.get(survey_choice_id);
            totalCount += instructorSurveyChoiceList.size();
            for (LabelAndCountAndAverage labelAndValueAndAverage: labelAndCountAndAverages) {
                // Counts reach labels by matching the choice text, so every label whose text
                // equals this choice's text receives the group's size.
                if(labelAndValueAndAverage.getLabel().equals(surveyChoice.getChoice())) {
                    labelAndValueAndAverage.setCount(instructorSurveyChoiceList.size());
                }
            }
        }
        // Each average comes from DigitUtils using the label's count over totalCount. For example,
        // counts 3 and 1 give a totalCount of 4 and shares of 3/4 and 1/4.
        for (LabelAndCountAndAverage labelAndCountAndAverage: labelAndCountAndAverages) {
            labelAndCountAndAverage.setAverage(DigitUtils.getPercentageInTwoDigit(Long.valueOf(labelAndCountAndAverage.getCount()), Long.valueOf(totalCount)));
        }
        QuestionAndData questionAndData = new QuestionAndData();
        questionAndData.setSurveyQuestion(surveyQuestion);
        questionAndData.setLabelAndCountAndAverages(labelAndCountAndAverages);
        // These three totals filter only on the date range, not on the survey, and they count
        // distinct instructors rather than slots.
        questionAndData.setTotal_survey_sent(instructorSurveyChoiceRepository.countByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        questionAndData.setActive_users_who_received_survey(instructorSurveyChoiceRepository.loginCountOfInstructorForWhoLoggedAfterReceivingSurveyByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        questionAndData.setFilled_survey(instructorSurveyChoiceRepository.countFilledByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        return questionAndData;
    }
    @Override
    public void syncInstructorSurvey() {
        List<InstructorSurveyChoice> instructorSurveyChoices = instructorSurveyChoiceRepository.findAll();
        for (InstructorSurveyChoice instructorSurveyChoice: instructorSurveyChoices) {
            List<InstructorSurveyChoice> items = instructorSurveyChoiceRepository.findBySurveyIdAndInstructorIdOrderByInstructorSurveyChoiceASC(instructorSurveyChoice.getSurvey_id(), instructorSurveyChoice.getInstructor_id());
            if (!AppUtils.isNullOrEmpty(items)) {
                InstructorSurveyChoice firstItem = items.get(0);
                for (InstructorSurveyChoice item : items) {
                    item.setCreatedAt(firstItem.getCreatedAt());
                }
            }
            instructorSurveyChoiceRepository.saveAll(items);
        }
    }
}
