/*
 * Spreads a survey over large organizations, stores their answers and reports tallies.
 * assignSurveyToLargeOrganization picks a random share of organizations that hold no rows yet for
 * the survey found for a date, and create writes empty rows for them.
 * getSurveyWrappersForLargeOrganization returns each survey whose rows for an organization are all
 * still unanswered, and updateLargeOrganizationSurveyChoice fills those rows with the chosen ids.
 * getDataAnalytics counts answered rows per choice over a date range, and
 * syncLargeOrganizationSurvey copies the lowest-id row's creation time onto every row of the same
 * survey and organization.
 */
package com.fenvidor.focus.server.largeorganizationsurveychoice.service;

import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.largeorganizationsurveychoice.entity.LargeOrganizationSurveyChoice;
import com.fenvidor.focus.server.largeorganizationsurveychoice.repository.LargeOrganizationSurveyChoiceRepository;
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
public class LargeOrganizationSurveyChoiceServiceImpl implements LargeOrganizationSurveyChoiceService {
    /**
     * Repositories for districts, surveys, questions and choices are only read here; the
     * survey-choice repository is both read and written.
     */
    @Autowired
    DistrictRepository districtRepository;
    @Autowired
    SurveyRepository surveyRepository;
    @Autowired
    SurveyQuestionRepository surveyQuestionRepository;
    @Autowired
    SurveyChoiceRepository surveyChoiceRepository;
    @Autowired
    LargeOrganizationSurveyChoiceRepository largeOrganizationSurveyChoiceRepository;
    @Autowired
    MessageService messageService;

    @Async
    @Override
    public void assignSurveyToLargeOrganization(Date date) {
        Survey survey = surveyRepository.findSurveyByDate(date);
        if (survey == null) {
            System.out.println(messageService.getMessage("survey.is.not.found.for.the.date"));
            return;
        }
        System.out.println("GetSurveyByDate: " + survey.getSurvey_id());

        // Days between the given date and the survey's end time, counted in the JVM's default
        // zone; zero or fewer stops the run below.
        long days = DateUtils.getDayCountByFromDateAndToDate(date, survey.getEnd_time(), TimeZone.getTimeZone(ZoneId.systemDefault()));
        System.out.println("countDaysBetweenFromDateAndToDate: " + days);

        // Every district id is used as a large organization id.
        Set<Long> largeOrganizationIds = districtRepository.getAllDistricts().stream().map(District::getDistrict_id).collect(Collectors.toSet());
        System.out.println("All Large-Organizations: " + largeOrganizationIds.size());

        Set<Long> largeOrganizationIdsFromLargeOrganizationSurveyChoice = getAllBySurveyId(survey.getSurvey_id()).stream().map(LargeOrganizationSurveyChoice::getLarge_organization_id).collect(Collectors.toSet());
        System.out.println("AllBySurveyId: " + largeOrganizationIdsFromLargeOrganizationSurveyChoice.size());

        // Keeps only organizations with no row yet for this survey, so a later run skips
        // organizations that were already assigned.
        largeOrganizationIds.removeAll(largeOrganizationIdsFromLargeOrganizationSurveyChoice);
        System.out.println("All Large-Organizations - AllBySurveyId = " + largeOrganizationIds.size());

        // Nothing to do when every organization already has rows or the survey end is not after
        // the date.
        if (largeOrganizationIds.isEmpty() || days <= 0) {
            return;
        }
        int countToAssign = 0;
        try {
            countToAssign = (int) (largeOrganizationIds.size() / days);
        } catch (Exception exception) {
            System.out.println(exception.getMessage());
        }
        // Integer division truncates to zero when fewer organizations remain than days, so at
        // least one organization is still assigned per run.
        if (countToAssign == 0) {
            countToAssign = 1;
        }
        System.out.println("countToAssign: " + countToAssign);

        // AppUtils picks countToAssign ids at random from the remaining organizations.
        largeOrganizationIds = AppUtils.getRandomStreamSubset(largeOrganizationIds.stream(), countToAssign).collect(Collectors.toSet());
        System.out.println("LargeOrganizationIds to assign: " + largeOrganizationIds.size());

        // The survey holds only a question index; the question is found by that index together
        // with the LARGE_ORGANIZATION type.
        SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.LARGE_ORGANIZATION.toString());

        List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
        System.out.println("SurveyChoices: " + surveyChoices.size());
        // A SINGLE-choice question gets one row per organization, and any other type gets one row
        // per listed choice, so four choices give four rows. Because create is called on this
        // instance rather than through the proxy, its @Async does not apply here and it runs on
        // the current thread.
        create(survey.getSurvey_id(), surveyQuestion.getChoice_type() == SurveyChoiceType.SINGLE ? 1 : surveyChoices.size(), new ArrayList<>(largeOrganizationIds));
    }

    /**
     * Writes surveyChoicesSize placeholder rows per organization with only the organization and
     * survey set. No choice id is assigned here, so the rows count as unanswered until
     * updateLargeOrganizationSurveyChoice fills them. Each row is saved on its own.
     */
    @Async
    @Override
    public void create(long survey_id, long surveyChoicesSize, List<Long> largeOrganizationIds) {
        if (!largeOrganizationIds.isEmpty()) {
            for (long large_organization_Id : largeOrganizationIds) {
                for (int element = 0; element < surveyChoicesSize; element++) {
                    LargeOrganizationSurveyChoice largeOrganizationSurveyChoice = new LargeOrganizationSurveyChoice();
                    largeOrganizationSurveyChoice.setLarge_organization_id(large_organization_Id);
                    largeOrganizationSurveyChoice.setSurvey_id(survey_id);
                    largeOrganizationSurveyChoiceRepository.save(largeOrganizationSurveyChoice);
                }
            }
        }
    }

    @Override
    public List<LargeOrganizationSurveyChoice> getAllBySurveyId(long surveyId) {
        return largeOrganizationSurveyChoiceRepository.findBySurveyId(surveyId);
    }

    /**
     * Returns one wrapper per survey where none of the organization's rows has a choice id above
     * zero; a survey with even one answered row is left out. groupingBy here builds a HashMap, so
     * surveys are added in map key order rather than in query order.
     */
    @Override
    public LinkedHashSet<SurveyWrapper> getSurveyWrappersForLargeOrganization(long large_organization_id) {
        LinkedHashSet<SurveyWrapper> surveyWrappers = new LinkedHashSet<>();

        List<LargeOrganizationSurveyChoice> largeOrganizationSurveyChoices = largeOrganizationSurveyChoiceRepository.findByLargeOrganizationId(large_organization_id);
        if (!largeOrganizationSurveyChoices.isEmpty()) {
            Map<Long, LinkedHashSet<LargeOrganizationSurveyChoice>> largeOrganizationSurveyChoiceBySurveyId = largeOrganizationSurveyChoices.stream()
                    .collect(Collectors.groupingBy(LargeOrganizationSurveyChoice::getSurvey_id, Collectors.toCollection(LinkedHashSet::new)));
            Set<Long> surveyIds = largeOrganizationSurveyChoiceBySurveyId.keySet();
            for (long surveyId : surveyIds) {
                LinkedHashSet<LargeOrganizationSurveyChoice> largeOrganizationSurveyChoicesFilled = largeOrganizationSurveyChoiceBySurveyId.get(surveyId).stream()
                        .filter(largeOrganizationSurveyChoice -> largeOrganizationSurveyChoice.getSurvey_choice_id() > 0).collect(Collectors.toCollection(LinkedHashSet::new));
                if (largeOrganizationSurveyChoicesFilled.isEmpty()) {
                    Survey survey = surveyRepository.findBySurveyId(surveyId);
                    // The question is resolved the same way as during assignment, by the survey's
                    // question index and the LARGE_ORGANIZATION type, and is paired with its
                    // choices in sort order.
                    SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.LARGE_ORGANIZATION.toString());
                    surveyWrappers.add(new SurveyWrapper(surveyQuestion, new LinkedHashSet<>(surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id()))));
                }
            }
        }
        return surveyWrappers;
    }

    /**
     * Rows for the pair come back in ascending id order, and the i-th selected id goes to the i-th
     * row. For example, selections iterated as 7 then 9 set the first row to 7 and the second to
     * 9. The selected ids are taken in the set's iteration order, and their number must not exceed
     * the rows created for the pair. Rows beyond the selection keep their previous choice id, and
     * an empty set writes nothing.
     */
    @Override
    public void updateLargeOrganizationSurveyChoice(long large_organization_id, long survey_id, Set<Long> survey_choices) {
        List<LargeOrganizationSurveyChoice> largeOrganizationSurveyChoices = largeOrganizationSurveyChoiceRepository.findBySurveyIdAndLargeOrganizationIdOrderByLargeOrganizationSurveyChoiceASC(survey_id, large_organization_id);
        List<Long> surveyChoices = new ArrayList<>(survey_choices);
        if (!AppUtils.isNullOrEmpty(survey_choices)) {
            for (int i = 0; i < surveyChoices.size(); i++) {
                LargeOrganizationSurveyChoice largeOrganizationSurveyChoice = largeOrganizationSurveyChoices.get(i);
                largeOrganizationSurveyChoice.setSurvey_choice_id(surveyChoices.get(i));
                largeOrganizationSurveyChoiceRepository.save(largeOrganizationSurveyChoice);
            }
        }
    }

    @Override
    public QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone) {
        // The survey is located by the start date and the two time-zone strings; if none is found
        // the call answers HTTP 404 with the localized message.
        Survey survey = surveyRepository.findSurveyByDate(fromDate, fromTimeZone, toTimeZone);
        if (survey == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("survey.is.not.found.for.the.date"));
        }
        SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.LARGE_ORGANIZATION.toString());
        List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
        // Every choice starts at count zero in sort order, so choices nobody picked still appear
        // in the result.
        LinkedHashSet<LabelAndCountAndAverage> labelAndCountAndAverages = new LinkedHashSet<>();
        for (SurveyChoice surveyChoice : surveyChoices) {
            LabelAndCountAndAverage labelAndValueAndAverage = new LabelAndCountAndAverage(surveyChoice.getChoice(), surveyChoice.getChoice_es(), 0L);
            labelAndCountAndAverages.add(labelAndValueAndAverage);
        }
        // Rows created in the range are kept only when answered and belonging to this survey, then
        // grouped by the chosen choice id.
        List<LargeOrganizationSurveyChoice> largeOrganizationSurveyChoices = largeOrganizationSurveyChoiceRepository.findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(fromDate, toDate);
        Map<Long, LinkedHashSet<LargeOrganizationSurveyChoice>> largeOrganizationSurveyChoiceBySurveyChoiceId = largeOrganizationSurveyChoices.stream()
                .filter(largeOrganizationSurveyChoice -> largeOrganizationSurveyChoice.getSurvey_choice_id() > 0) //only filled
                .filter(largeOrganizationSurveyChoice -> largeOrganizationSurveyChoice.getSurvey_id() == survey.getSurvey_id())
                .collect(Collectors.groupingBy(LargeOrganizationSurveyChoice::getSurvey_choice_id, Collectors.toCollection(LinkedHashSet::new)));
        Set<Long> surveyChoiceIds = largeOrganizationSurveyChoiceBySurveyChoiceId.keySet();
        long totalCount = 0;
        // Each group's size is added to the label whose text equals the chosen choice's choice
        // field, and totalCount sums all groups; groups of 3 and 1 give a total of 4.
        for (long survey_choice_id : surveyChoiceIds) {
            SurveyChoice surveyChoice = surveyChoiceRepository.findSurveyChoiceById(survey_choice_id);
            LinkedHashSet<LargeOrganizationSurveyChoice> largeOrganizationSurveyChoiceList = largeOrganizationSurveyChoiceBySurveyChoiceId.get(survey_choice_id);
            totalCount += largeOrganizationSurveyChoiceList.size();
            for (LabelAndCountAndAverage labelAndValueAndAverage : labelAndCountAndAverages) {
                if (labelAndValueAndAverage.getLabel().equals(surveyChoice.getChoice())) {
                    labelAndValueAndAverage.setCount(labelAndValueAndAverage.getCount() + largeOrganizationSurveyChoiceList.size());
                }
            }
        }
        // Each label's share comes from DigitUtils.getPercentageInTwoDigit with its count against
        // totalCount, so the example above passes 3 of 4 and 1 of 4.
        for (LabelAndCountAndAverage labelAndCountAndAverage : labelAndCountAndAverages) {
            labelAndCountAndAverage.setAverage(DigitUtils.getPercentageInTwoDigit(labelAndCountAndAverage.getCount(), totalCount));
        }

        QuestionAndData questionAndData = new QuestionAndData();
        questionAndData.setSurveyQuestion(surveyQuestion);
        questionAndData.setLabelAndCountAndAverages(labelAndCountAndAverages);
        // The sent and filled figures count distinct organizations with rows created in the range
        // across all surveys, not only the survey found above.
        questionAndData.setTotal_survey_sent(largeOrganizationSurveyChoiceRepository.countByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        questionAndData.setActive_users_who_received_survey("N/A");
        questionAndData.setFilled_survey(largeOrganizationSurveyChoiceRepository.countFilledByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        return questionAndData;
    }

    /**
     * For every stored row, reloads all rows of the same survey and organization in id order,
     * gives each of them the lowest-id row's creation time, and saves them. A pair with n rows is
     * therefore processed n times with the same result. Afterwards every row of a pair shares one
     * created_at, so the created_at range queries include or exclude the pair's rows together.
     */
    @Override
    public void syncLargeOrganizationSurvey() {
        List<LargeOrganizationSurveyChoice> largeOrganizationSurveyChoices = largeOrganizationSurveyChoiceRepository.findAll();
        for (LargeOrganizationSurveyChoice largeOrganizationSurveyChoice : largeOrganizationSurveyChoices) {
            List<LargeOrganizationSurveyChoice> items = largeOrganizationSurveyChoiceRepository.findBySurveyIdAndLargeOrganizationIdOrderByLargeOrganizationSurveyChoiceASC(
                    largeOrganizationSurveyChoice.getSurvey_id(), largeOrganizationSurveyChoice.getLarge_organization_id());
            if (!AppUtils.isNullOrEmpty(items)) {
                LargeOrganizationSurveyChoice firstItem = items.get(0);
                for (LargeOrganizationSurveyChoice item : items) {
                    item.setCreatedAt(firstItem.getCreatedAt());
                }
            }
            largeOrganizationSurveyChoiceRepository.saveAll(items);
        }
    }
}
