/*
 * Hands an organization-type survey out to organizations across the survey's run, then stores and
 * reports their answers. Each assignment call takes the survey covering a date, finds
 * organizations with no rows for it, picks a batch sized to finish by the end date, and
 * pre-creates empty answer slots for them. An organization is later offered each survey whose
 * slots are all still empty, and its answers fill those slots in id order. A survey_choice_id
 * above zero marks an answered slot in the listing, the analytics and the repository counts alike;
 * a sync pass gives each survey-and-organization group one shared created time.
 */
package com.fenvidor.focus.server.organizationsurveychoice.service;

import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationsurveychoice.entity.OrganizationSurveyChoice;
import com.fenvidor.focus.server.organizationsurveychoice.repository.OrganizationSurveyChoiceRepository;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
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
public class OrganizationSurveyChoiceServiceImpl implements OrganizationSurveyChoiceService {

    @Autowired
    SchoolRepository schoolRepository;

    @Autowired
    SurveyRepository surveyRepository;

    @Autowired
    SurveyQuestionRepository surveyQuestionRepository;

    @Autowired
    SurveyChoiceRepository surveyChoiceRepository;

    @Autowired
    OrganizationSurveyChoiceRepository organizationSurveyChoiceRepository;

    @Autowired
    MessageService messageService;


    @Override
    public void assignSurveyToOrganization(Date date) {
        // When no survey covers the date, the call logs a message and creates nothing.
        Survey survey = surveyRepository.findSurveyByDate(date);
        if(null == survey) {
            System.out.println(messageService.getMessage("survey.is.not.found.for.the.date"));
            return;
        }
        System.out.println("GetSurveyByDate: " + survey.getSurvey_id());
        // Days left until the survey ends, measured in the system default zone; the remaining
        // organizations are spread over these days.
        long days = DateUtils.getDayCountByFromDateAndToDate(date, survey.getEnd_time(), TimeZone.getTimeZone(ZoneId.systemDefault()));
        System.out.println("countDaysBetweenFromDateAndToDate: " + days);
        Set<Long> organizationIds = schoolRepository.getAllSchools().stream().map(School::getSchool_id).collect(Collectors.toSet());
        System.out.println("All Organizations: " + organizationIds.size());
        Set<Long> organizationIdsFromOrganizationSurveyChoice = getAllBySurveyId(survey.getSurvey_id()).stream().map(OrganizationSurveyChoice::getOrganization_id).collect(Collectors.toSet());
        System.out.println("AllBySurveyId: " + organizationIdsFromOrganizationSurveyChoice.size());
        // Drops organizations that already hold any row for this survey, so none is picked twice
        // for it here.
        organizationIds.removeAll(organizationIdsFromOrganizationSurveyChoice);
        System.out.println("All Organizations - AllBySurveyId = " + organizationIds.size());
        // With no days left nothing is assigned, and the check also keeps the division below from
        // dividing by zero.
        if(!organizationIds.isEmpty() && days > 0){
            int countToAssign = 0;
            try {
                // Integer division sets the batch size: 25 organizations left with 10 days gives
                // 2, while 5 left with 10 days gives 0, which is raised to 1 below so each call
                // still assigns one.
                countToAssign = (int) (organizationIds.size() / days);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            if (countToAssign == 0) {
                countToAssign = 1;
            }
            System.out.println("countToAssign: " + countToAssign);
            organizationIds = AppUtils.getRandomStreamSubset(organizationIds.stream(), countToAssign).collect(Collectors.toSet());
            System.out.println("OrganizationIds to assign: " + organizationIds.size());
            // The survey refers to its question by index; the ORGANIZATION variant of that
            // question supplies the choice type and the choices.
            SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.ORGANIZATION.toString());
            List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
            System.out.println("SurveyChoices: " + surveyChoices.size());
            // A single-choice question gets one slot per organization; any other type gets one
            // slot per choice, so a four-choice question creates four rows for each organization.
            create(survey.getSurvey_id(), surveyQuestion.getChoice_type() == SurveyChoiceType.SINGLE ? 1 : surveyChoices.size(), new ArrayList<>(organizationIds));
        }
    }

    @Async
    @Override
    public void create(long survey_id, long surveyChoicesSize, List<Long> organizationIds) {
        if(!organizationIds.isEmpty()) {
            for(long organization_Id : organizationIds) {
                for (int i = 0; i < surveyChoicesSize; i++) {
                    OrganizationSurveyChoice organizationSurveyChoice = new OrganizationSurveyChoice();
                    organizationSurveyChoice.setOrganization_id(organization_Id);
                    organizationSurveyChoice.setSurvey_id(survey_id);
                    organizationSurveyChoiceRepository.save(organizationSurveyChoice);
                }
            }
        }
    }

    @Override
    public List<OrganizationSurveyChoice> getAllBySurveyId(long surveyId) {
        return organizationSurveyChoiceRepository.findBySurveyId(surveyId);
    }

    @Override
    public LinkedHashSet<SurveyWrapper> getSurveyWrappersForOrganization(long organization_id) {
        LinkedHashSet<SurveyWrapper> surveyWrappers = new LinkedHashSet<>();
        // All slots of the organization are grouped by survey id; each group is checked separately
        // below.
        List<OrganizationSurveyChoice> organizationSurveyChoices = organizationSurveyChoiceRepository.findByOrganizationId(organization_id);
        if(!organizationSurveyChoices.isEmpty()) {
            Map<Long, LinkedHashSet<OrganizationSurveyChoice>> organizationSurveyChoiceBySurveyId = organizationSurveyChoices
                    .stream()
                    .collect(Collectors.groupingBy(OrganizationSurveyChoice::getSurvey_id, Collectors.toCollection(LinkedHashSet::new)));
            Set<Long> surveyIds = organizationSurveyChoiceBySurveyId.keySet();
            for(long surveyId : surveyIds) {
                LinkedHashSet<OrganizationSurveyChoice> organizationSurveyChoicesFilled = organizationSurveyChoiceBySurveyId.get(surveyId)
                        .stream()
                        .filter(organizationSurveyChoice -> organizationSurveyChoice.getSurvey_choice_id() > 0)
                        .collect(Collectors.toCollection(LinkedHashSet::new));
                // A survey is offered only if none of its slots holds an answer, so a survey with
                // even one answered slot counts as done.
                if(organizationSurveyChoicesFilled.isEmpty()){
                    // Question and ordered choices are loaded again for each pending survey, the
                    // same way the assignment step finds them.
                    Survey survey = surveyRepository.findBySurveyId(surveyId);
                    SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.ORGANIZATION.toString());
                    surveyWrappers.add(new SurveyWrapper(surveyQuestion, new LinkedHashSet<>(surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id()))));
                }
            }
        }
        return surveyWrappers;
    }

    @Override
    public void updateOrganizationSurveyChoice(long organization_id, long survey_id, Set<Long> survey_choices) {
        // Slots come back in ascending id order and answer i is written into slot i; the answer
        // count must not exceed the slot count or get(i) throws, and any extra slots stay
        // unanswered.
        List<OrganizationSurveyChoice> organizationSurveyChoices = organizationSurveyChoiceRepository.findBySurveyIdAndOrganizationIdOrderByOrganizationSurveyChoiceASC(survey_id, organization_id);
        List<Long> surveyChoices = new ArrayList<>(survey_choices);
        // An empty answer set changes nothing; answers are taken in the iteration order of the
        // given set.
        if(!AppUtils.isNullOrEmpty(survey_choices)) {
            for(int i = 0; i < surveyChoices.size(); i++){
                OrganizationSurveyChoice organizationSurveyChoice = organizationSurveyChoices.get(i);
                organizationSurveyChoice.setSurvey_choice_id(surveyChoices.get(i));
                organizationSurveyChoiceRepository.save(organizationSurveyChoice);
            }
        }
    }

    @Override
    public QuestionAndData getDataAnalytics(String fromDate, String toDate, String fromTimeZone, String toTimeZone) {
        // The survey is found from fromDate alone. The rows counted below are this survey's rows
        // created in the range.
        Survey survey = surveyRepository.findSurveyByDate(fromDate, fromTimeZone, toTimeZone);
        // A date with no covering survey yields a 404 with the localized message instead of empty
        // data.
        if(null == survey) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("survey.is.not.found.for.the.date"));
        }
        SurveyQuestion surveyQuestion = surveyQuestionRepository.findBySurveyQuestionIndexAndType(survey.getQuestion_index(), SurveyType.ORGANIZATION.toString());
        List<SurveyChoice> surveyChoices = surveyChoiceRepository.findBySurveyQuestionIdOrderBySortIndexASC(surveyQuestion.getSurvey_question_id());
        // LinkedHashSet because we need to maintain order
        LinkedHashSet<LabelAndCountAndAverage> labelAndCountAndAverages = new LinkedHashSet<>();
        // One entry per choice in sort order starting at count 0, so unpicked choices still appear
        // in the result.
        for(SurveyChoice surveyChoice : surveyChoices) {
            LabelAndCountAndAverage labelAndValueAndAverage = new LabelAndCountAndAverage(surveyChoice.getChoice(), surveyChoice.getChoice_es(), 0);
            labelAndCountAndAverages.add(labelAndValueAndAverage);
        }
        List<OrganizationSurveyChoice> organizationSurveyChoices = organizationSurveyChoiceRepository.findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(fromDate, toDate);
        // Keeps only rows in the range that are answered and belong to this survey, then groups
        // them by the chosen choice id.
        Map<Long, LinkedHashSet<OrganizationSurveyChoice>> organizationSurveyChoiceBySurveyChoiceId = organizationSurveyChoices
                .stream()
                .filter(organizationSurveyChoice -> organizationSurveyChoice.getSurvey_choice_id() > 0)
                .filter(organizationSurveyChoice -> organizationSurveyChoice.getSurvey_id() == survey.getSurvey_id())
                .collect(Collectors.groupingBy(OrganizationSurveyChoice::getSurvey_choice_id, Collectors.toCollection(LinkedHashSet::new)));
        Set<Long> surveyChoiceIds = organizationSurveyChoiceBySurveyChoiceId.keySet();
        long totalCount = 0;
        for(long survey_choice_id : surveyChoiceIds) {
            // Each chosen id is resolved to its choice and matched to entries by the English label
            // in getChoice.
            SurveyChoice surveyChoice = surveyChoiceRepository.findSurveyChoiceById(survey_choice_id);
            LinkedHashSet<OrganizationSurveyChoice> organizationSurveyChoiceList = organizationSurveyChoiceBySurveyChoiceId.get(survey_choice_id);
            // totalCount adds up the answered rows of all choices and is the base for every
            // entry's share: with 3 rows on one choice and 1 on another it is 4, and the entries
            // get counts 3 and 1.
            totalCount += organizationSurveyChoiceList.size();
            for(LabelAndCountAndAverage labelAndValueAndAverage : labelAndCountAndAverages) {
                if (labelAndValueAndAverage.getLabel().equals(surveyChoice.getChoice())) {
                    // An organization that picked two choices adds one to each, so counts track
                    // answers rather than organizations.
                    labelAndValueAndAverage.setCount(organizationSurveyChoiceList.size());
                }
            }
        }
        for(LabelAndCountAndAverage labelAndCountAndAverage : labelAndCountAndAverages) {
            // Shares are computed only after totalCount is complete, which is why this is a second
            // loop.
            labelAndCountAndAverage.setAverage(DigitUtils.getPercentageInTwoDigit(labelAndCountAndAverage.getCount(), totalCount));
        }

        QuestionAndData questionAndData = new QuestionAndData();
        questionAndData.setSurveyQuestion(surveyQuestion);
        questionAndData.setLabelAndCountAndAverages(labelAndCountAndAverages);
        // Both counts are distinct organizations over every survey's rows in the range, not only
        // this survey's rows as in the per-choice counts.
        questionAndData.setTotal_survey_sent(organizationSurveyChoiceRepository.countByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        // No active-user figure is computed for organizations, so a fixed text is returned.
        questionAndData.setActive_users_who_received_survey("N/A");
        questionAndData.setFilled_survey(organizationSurveyChoiceRepository.countFilledByCreatedAtBetweenFromDateAndEndDate(fromDate, toDate));
        return questionAndData;
    }

    @Override
    public void syncOrganizationSurvey() {
        // For each row, reloads its survey-and-organization group and gives every member the
        // created time of the lowest-id row, so a created_at range includes or excludes the whole
        // group together.
        List<OrganizationSurveyChoice> organizationSurveyChoices = organizationSurveyChoiceRepository.findAll();
        for(OrganizationSurveyChoice organizationSurveyChoice : organizationSurveyChoices) {
            // A group of n rows is reloaded and rewritten n times, once for each of its members in
            // the outer list.
            List<OrganizationSurveyChoice> items = organizationSurveyChoiceRepository.findBySurveyIdAndOrganizationIdOrderByOrganizationSurveyChoiceASC(organizationSurveyChoice.getSurvey_id(), organizationSurveyChoice.getOrganization_id());
            if(!AppUtils.isNullOrEmpty(items)){
                OrganizationSurveyChoice firstItem = items.get(0);
                for(OrganizationSurveyChoice item : items) {
                    item.setCreatedAt(firstItem.getCreatedAt());
                }
            }
            // saveAll writes the group back with the shared created time.
            organizationSurveyChoiceRepository.saveAll(items);
        }
    }

}
