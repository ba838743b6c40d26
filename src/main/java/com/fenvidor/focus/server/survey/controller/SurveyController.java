/*
 * Exposes the survey endpoints under api/survey: assigning and syncing surveys for four audiences,
 * taking a submitted answer, and reporting monthly analytics. Every handler checks the caller's
 * role through AuthService, then hands off to one of four per-audience choice services (youth,
 * instructor, organization, large organization) chosen by SurveyType. Analytics first turns the
 * requested year, month and time zone into month-bounds strings and zone offsets, then passes them
 * to the chosen service. A private helper reshapes the result into an ordered per-language map for
 * the response.
 */
package com.fenvidor.focus.server.survey.controller;

import com.fenvidor.focus.server.activity.repository.ActivityCriteriaRepository;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.dashboard.model.LabelAndCount;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructorsurveychoice.service.InstructorSurveyChoiceService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.largeorganizationsurveychoice.service.LargeOrganizationSurveyChoiceService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationsurveychoice.service.OrganizationSurveyChoiceService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.survey.entity.Survey;
import com.fenvidor.focus.server.survey.model.LabelAndCountAndAverage;
import com.fenvidor.focus.server.survey.model.QuestionAndData;
import com.fenvidor.focus.server.survey.request.AssignToYouthRequest;
import com.fenvidor.focus.server.survey.request.GetDataAnalyticsRequest;
import com.fenvidor.focus.server.survey.request.SurveySubmitRequest;
import com.fenvidor.focus.server.survey.service.SurveyService;
import com.fenvidor.focus.server.surveyquestion.model.SurveyType;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.youthsurveychoice.service.YouthSurveyChoiceService;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browser cross-origin calls are allowed only from the single origin named here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/survey")
public class SurveyController {

    /**
     * Collaborators are injected by field; each handler uses only the services its audience needs.
     */
    @Autowired
    AuthService authService;
    @Autowired
    SurveyService surveyService;
    @Autowired
    LargeOrganizationSurveyChoiceService largeOrganizationSurveyChoiceService;
    @Autowired
    OrganizationSurveyChoiceService organizationSurveyChoiceService;
    @Autowired
    InstructorSurveyChoiceService instructorSurveyChoiceService;
    @Autowired
    YouthSurveyChoiceService youthSurveyChoiceService;
    @Autowired
    ActivityCriteriaRepository activityCriteriaRepository;
    @Autowired
    MessageService messageService;

    @PostMapping("/assign/to/youth")
    public ResponseEntity<Message> assignToYouth(@RequestHeader(value = "Authorization") String token, @RequestBody AssignToYouthRequest request) {
        // Called for its effect alone; the returned value is not used.
        this.authService.isAdmin(token);
        // The same request date goes to all four services in this order; if one throws, the later
        // ones are not run and the success message is not sent.
        this.youthSurveyChoiceService.assignSurveyToYouth(request.getToday());
        this.instructorSurveyChoiceService.assignSurveyToInstructor(request.getToday());
        this.organizationSurveyChoiceService.assignSurveyToOrganization(request.getToday());
        this.largeOrganizationSurveyChoiceService.assignSurveyToLargeOrganization(request.getToday());

        Message message = new Message();
        message.setMessage(messageService.getMessage("assigned.successfully"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/sync-dates")
    public ResponseEntity<Message> syncDates(@RequestHeader(value = "Authorization") String token, @RequestBody AssignToYouthRequest request) {
        // The request body is accepted but never read by this handler.
        this.authService.isAdmin(token);
        // The sync runs on a new thread, so the reply below is sent before the work ends, and
        // errors thrown there never reach the client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The four syncs run one after another within that single thread.
                youthSurveyChoiceService.syncYouthSurvey();
                instructorSurveyChoiceService.syncInstructorSurvey();
                organizationSurveyChoiceService.syncOrganizationSurvey();
                largeOrganizationSurveyChoiceService.syncLargeOrganizationSurvey();
            }
        }).start();

        Message message = new Message();
        message.setMessage(messageService.getMessage("sync.in.progress"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/submit")
    public ResponseEntity<Message> submit(@RequestHeader(value = "Authorization") String token, @RequestBody SurveySubmitRequest request) {
        // The request type decides both which role the token must hold and which service stores
        // the choices; a type matching no branch stores nothing but still gets the success reply.
        if (request.getType().equals(SurveyType.YOUTH)) {
            Student student = this.authService.isStudent(token);
            // The question index from the request is used as the survey id to look up.
            Survey survey = this.surveyService.getSurveyById(request.getQuestion_index());
            this.youthSurveyChoiceService.updateYouthSurveyChoice(student.getStudent_id(), survey.getSurvey_id(), request.getSurvey_choices());
        } else if (request.getType().equals(SurveyType.INSTRUCTOR)) {
            Instructor instructor = this.authService.isInstructor(token);
            Survey survey = this.surveyService.getSurveyById(request.getQuestion_index());
            this.instructorSurveyChoiceService.updateInstructorSurveyChoice(instructor.getInstructor_id(), survey.getSurvey_id(), request.getSurvey_choices());
        } else if (request.getType().equals(SurveyType.ORGANIZATION)) {
            // An organization token may map to several schools, so the one whose id equals the
            // requested organization id is picked.
            List<School> schools = this.authService.isSchool(token);
            School school = null;
            if (!AppUtils.isNullOrEmpty(schools)) {
                school = schools.stream()
                        .filter(item -> item.getSchool_id() == request.getOrganization_id())
                        .findFirst()
                        .orElse(null);
            }
            // An empty list, or no school with that id, ends in a not-found error before anything
            // is saved.
            if (school == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                        messageService.getMessage("the.organization.is.not.found"));
            }
            Survey survey = this.surveyService.getSurveyById(request.getQuestion_index());
            this.organizationSurveyChoiceService.updateOrganizationSurveyChoice(school.getSchool_id(), survey.getSurvey_id(), request.getSurvey_choices());
        } else if (request.getType().equals(SurveyType.LARGE_ORGANIZATION)) {
            // Large organization answers are stored against the district tied to the token.
            District district = this.authService.isDistrict(token);
            Survey survey = this.surveyService.getSurveyById(request.getQuestion_index());
            this.largeOrganizationSurveyChoiceService.updateLargeOrganizationSurveyChoice(district.getDistrict_id(), survey.getSurvey_id(), request.getSurvey_choices());
        }
        Message message = new Message();
        message.setMessage(messageService.getMessage("survey.submitted.successfully"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/get/data/analytics")
    public ResponseEntity<Object> getDataAnalytics(@RequestHeader(value = "Authorization") String token, @RequestBody GetDataAnalyticsRequest request) {
        Date fromDate = null;
        Date toDate = null;
        String fromDateStr = null;
        String toDateStr = null;
        String fromTimeZone = null;
        String toTimeZone = null;
        try {
            // A clone is used because SimpleDateFormat is mutable and not thread-safe; setting the
            // zone on the shared instance would affect other requests.
            SimpleDateFormat YYYYMMM = (SimpleDateFormat) DateUtils.YYYYMMM.clone();

            YYYYMMM.setTimeZone(request.getTimeZone());

            // Year and month are joined with one space, for example year Y and month M become "Y
            // M", and parsed in the requested zone.
            Date date = YYYYMMM.parse(request.getYear() + " " + request.getMonth());

            // Both bounds are computed for the month that holds the parsed date, in the requested
            // zone.
            fromDate = DateUtils.getStartDateTimeOfTheMonth(date, request.getTimeZone());
            toDate = DateUtils.getEndDateTimeOfTheMonth(date, request.getTimeZone());

            System.out.println("UTC-FromDate " + fromDate + " UTC-ToDate " + toDate + " UTC-TimeZone " + request.getTimeZone());

            // The same bounds are computed again and turned into strings, which are what the
            // services receive.
            fromDateStr = DateUtils.getDateInString(DateUtils.getStartDateTimeOfTheMonth(date, request.getTimeZone()));
            toDateStr = DateUtils.getDateInString(DateUtils.getEndDateTimeOfTheMonth(date, request.getTimeZone()));

            // offsets of the server's zone and the requested zone
            fromTimeZone = DateUtils.getSystemTimeOffset(new Date().toInstant().atZone(ZoneId.systemDefault()));
            // Both offsets use the current instant, not the requested month.
            toTimeZone = DateUtils.getSystemTimeOffset(new Date().toInstant().atZone(ZoneId.of(request.getTimeZone().getID())));

            System.out.println("FromDate " + fromDateStr + " ToDate " + toDateStr + " FromTimeZone " + fromTimeZone + " ToTimeZone " + toTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QuestionAndData labelAndCountAndAverages = new QuestionAndData();

        // If the bound strings were never set, no service is called and an empty QuestionAndData
        // goes back with status OK.
        if (fromDateStr != null && toDateStr != null) {
            if (request.getDataAnalyticsType().equals(SurveyType.YOUTH)) {
                labelAndCountAndAverages = this.youthSurveyChoiceService.getDataAnalytics(fromDateStr, toDateStr, fromTimeZone, toTimeZone);
            } else if (request.getDataAnalyticsType().equals(SurveyType.INSTRUCTOR)) {
                labelAndCountAndAverages = this.instructorSurveyChoiceService.getDataAnalytics(fromDateStr, toDateStr, fromTimeZone, toTimeZone);
            } else if (request.getDataAnalyticsType().equals(SurveyType.ORGANIZATION)) {
                labelAndCountAndAverages = this.organizationSurveyChoiceService.getDataAnalytics(fromDateStr, toDateStr, fromTimeZone, toTimeZone);
            } else if (request.getDataAnalyticsType().equals(SurveyType.LARGE_ORGANIZATION)) {
                labelAndCountAndAverages = this.largeOrganizationSurveyChoiceService.getDataAnalytics(fromDateStr, toDateStr, fromTimeZone, toTimeZone);
            }

            // Only a successful query is reshaped into the per-language map; the fallback below
            // returns the raw object.
            return new ResponseEntity<>(getQuestionAndData(labelAndCountAndAverages), HttpStatus.OK);
        }

        return new ResponseEntity<>(labelAndCountAndAverages, HttpStatus.OK);
    }

    /**
     * Builds {"en": {...}} and, when Language.isSpanish() is true, an "es" entry too; each holds
     * "question", "data" mapping each label to [count, average], and "stats" as three labelled
     * counts.
     */
    private LinkedHashMap<String, Object> getQuestionAndData(QuestionAndData questionAndData) {
        LinkedHashMap<String, Object> questionAndData_en = new LinkedHashMap<>();
        LinkedHashMap<String, Object> questionAndData_es = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> data_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> data_es = new LinkedHashMap<>();
        // Used only to reserve the "stats" slot in insertion order; it is replaced by the list
        // below.
        LinkedHashMap<String, LinkedList<Object>> stats_en = new LinkedHashMap<>();

        // Labels are used as map keys, so a repeated label keeps its first position but takes the
        // later count and average.
        for (LabelAndCountAndAverage labelAndCountAndAverage : questionAndData.getLabelAndCountAndAverages()) {
            LinkedList<Object> linkedListCountAndAverage = new LinkedList<>();
            linkedListCountAndAverage.add(labelAndCountAndAverage.getCount());
            linkedListCountAndAverage.add(labelAndCountAndAverage.getAverage());
            data_en.put(labelAndCountAndAverage.getLabel(), linkedListCountAndAverage);
            // Spanish data is keyed by the Spanish label and gets its own list holding the same
            // count and average.
            if (Language.isSpanish()) {
                LinkedList<Object> linkedListCountAndAverage_es = new LinkedList<>();
                linkedListCountAndAverage_es.add(labelAndCountAndAverage.getCount());
                linkedListCountAndAverage_es.add(labelAndCountAndAverage.getAverage());
                data_es.put(labelAndCountAndAverage.getLabel_es(), linkedListCountAndAverage_es);
            }
        }

        questionAndData_en.put("question", questionAndData.getSurveyQuestion().getQuestion());
        // Because these maps keep insertion order, the serialized keys come out as question, data,
        // stats.
        questionAndData_en.put("data", data_en);
        questionAndData_en.put("stats", stats_en);

        LinkedList<Object> statsListEn = new LinkedList<>();
        statsListEn.add(LabelAndCount.builder().label("Total Survey Sent: ").count(questionAndData.getTotal_survey_sent()).build());
        statsListEn.add(LabelAndCount.builder().label("Active Users Who Received Survey: ").count(questionAndData.getActive_users_who_received_survey()).build());
        statsListEn.add(LabelAndCount.builder().label("Filled Survey: ").count(questionAndData.getFilled_survey()).build());
        // Putting an existing key into a LinkedHashMap keeps its position, so the list takes the
        // empty map's place after "data".
        questionAndData_en.put("stats", statsListEn);

        // The Spanish block mirrors the English one and is only filled when the same language
        // check passes.
        if (Language.isSpanish()) {
            questionAndData_es.put("question", questionAndData.getSurveyQuestion().getQuestion_es());
            questionAndData_es.put("data", data_es);
            LinkedList<Object> statsListEs = new LinkedList<>();
            // The counts are the same three values as in the English stats; only the labels
            // differ.
            statsListEs.add(LabelAndCount.builder().label("Total de encuestas enviadas: ").count(questionAndData.getTotal_survey_sent()).build());
            statsListEs.add(LabelAndCount.builder().label("Usuarios activos que recibieron la encuesta: ").count(questionAndData.getActive_users_who_received_survey()).build());
            statsListEs.add(LabelAndCount.builder().label("Encuesta rellenada: ").count(questionAndData.getFilled_survey()).build());
            questionAndData_es.put("stats", statsListEs);
        }

        LinkedHashMap<String, Object> questionAndDataPerLanguage = new LinkedHashMap<>();
        questionAndDataPerLanguage.put("en", questionAndData_en);

        // Without Spanish, the response holds only the "en" key, and the unfilled Spanish map is
        // dropped.
        if (Language.isSpanish()) {
            questionAndDataPerLanguage.put("es", questionAndData_es);
        }
        return questionAndDataPerLanguage;
    }

}
