/*
 * Exposes REST endpoints under api/compass-dashboard for managing assessment data sets, recording
 * student assessments, syncing derived state and scoring free-text assessment answers. Most
 * handlers pass the Authorization header to AuthService, delegate to DataSetService or
 * AssessmentService, and wrap the result in a 200 response. Remote data comes through the Feign
 * clients for moods, categories and ask-for-help. Work that calls savePVState runs on new threads
 * wrapped by FeignAuthorizationInterceptor.withAuthorization, so those calls carry the caller's
 * token. The controller keeps no state of its own beyond the injected services and clients.
 */
package com.fenvidor.focus.server.compassdashboard.controller;

import com.fenvidor.focus.server.config.FeignAuthorizationInterceptor;

import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByStudentIdRequest;
import com.fenvidor.focus.server.assessment.entity.Assessment;
import com.fenvidor.focus.server.assessment.model.AssessmentAndStreak;
import com.fenvidor.focus.server.assessment.model.AssessmentType;
import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.assessment.service.AssessmentService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.request.GetCategoriesByIdsRequest;
import com.fenvidor.focus.server.client.AskForHelpClient;
import com.fenvidor.focus.server.client.CategoryClient;
import com.fenvidor.focus.server.client.MoodClient;
import com.fenvidor.focus.server.compassdashboard.request.AssessmentRequest;
import com.fenvidor.focus.server.compassdashboard.request.GetLowScoreCategoriesByAssessmentTextsRequest;
import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/compass-dashboard")
@CrossOrigin(origins = "http://localhost:8383")
public class CompassDashboardController {
    /**
     * Set once through the constructor and never reassigned; handlers and the background threads
     * started below all read them.
     */
    private final AuthService authService;
    private final DataSetService dataService;
    private final AssessmentService assessmentService;
    private final StudentService studentService;
    private final ConfigurationRepository configurationRepository;
    private final AskForHelpClient askForHelpClient;
    private final MoodClient moodClient;
    private final CategoryClient categoryClient;

    public CompassDashboardController(AuthService authService, DataSetService dataService,
                                      AssessmentService assessmentService, StudentService studentService,
                                      ConfigurationRepository configurationRepository,
                                      AskForHelpClient askForHelpClient,
                                      MoodClient moodClient,
                                      CategoryClient categoryClient) {
        this.authService = authService;
        this.dataService = dataService;
        this.assessmentService = assessmentService;
        this.studentService = studentService;
        this.configurationRepository = configurationRepository;
        this.askForHelpClient = askForHelpClient;
        this.moodClient = moodClient;
        this.categoryClient = categoryClient;
    }

    @GetMapping("/get/datasets")
    public ResponseEntity<List<DataSet>> getContents(@RequestHeader("Authorization") String token) {
        // The call's result is discarded, so any refusal of non-admins has to happen inside
        // isAdmin itself; the same holds for every isAdmin and isAuthenticated call below.
        authService.isAdmin(token);

        return new ResponseEntity<>(dataService.getDataSets(), new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Builds a new data set from query parameters; sub_title is optional and arrives as null when
     * absent, while Spring rejects a missing required parameter or a score that is not a number
     * before the method runs.
     */
    @PostMapping("/create/dataset")
    public @ResponseBody
    ResponseEntity<DataSet> createMood(@RequestHeader("Authorization") String token,
                                       @RequestParam("assessment_category") AssessmentCategory assessment_category,
                                       @RequestParam("assessment_category_name") String assessment_category_name,
                                       @RequestParam("title") String title,
                                       @RequestParam(required = false, value = "sub_title") String sub_title,
                                       @RequestParam("score") double score) {
        authService.isAdmin(token);

        return new ResponseEntity<>(dataService.createDataSet(assessment_category, assessment_category_name, title,
                sub_title, score), HttpStatus.OK);
    }

    /**
     * The JSON body is bound to a DataSet and handed on as it is.
     */
    @PostMapping("/update/dataset")
    public @ResponseBody
    ResponseEntity<DataSet> updateMood(@RequestHeader("Authorization") String token, @RequestBody DataSet request) {
        authService.isAdmin(token);

        return new ResponseEntity<>(dataService.updateDataSet(request), HttpStatus.OK);
    }

    @DeleteMapping("/delete/dataset/{data_set_id}")
    public ResponseEntity<Message> deleteMood(@RequestHeader("Authorization") String token, @PathVariable("data_set_id") long data_set_id) {
        authService.isAdmin(token);

        return new ResponseEntity<>(dataService.deleteDataSetById(data_set_id), HttpStatus.OK);
    }

    /**
     * Records one assessment step for a student and returns a map that always holds assessment_id
     * and streak, plus posts and ask_for_help in the cases chosen below.
     */
    @PostMapping("/create/assessment")
    public @ResponseBody
    ResponseEntity<Object> createAssessment(@RequestHeader("Authorization") String token, @RequestBody AssessmentRequest assessmentRequest) {
        authService.isAuthenticated(token);

        // The student is loaded first because its standard is needed for the posts lookups further
        // down.
        Student student = studentService.getStudentById(assessmentRequest.getStudent_id());
        Map<String, Object> assessmentResponseWrapper = new HashMap<>();

        AssessmentAndStreak assessmentAndStreak = assessmentService.createAssessment(assessmentRequest);
        assessmentResponseWrapper.put("assessment_id", assessmentAndStreak.getAssessment().getAssessment_id());

        // Runs only when all five category ids on the saved assessment are positive and this
        // request's type is RELATIONSHIP_SKILLS.
        if (assessmentAndStreak.getAssessment() != null &&
                assessmentAndStreak.getAssessment().getSelf_awareness_id() > 0 &&
                assessmentAndStreak.getAssessment().getResponsible_decision_making_id() > 0 &&
                assessmentAndStreak.getAssessment().getSelf_management_id() > 0 &&
                assessmentAndStreak.getAssessment().getSocial_awareness_id() > 0 &&
                assessmentAndStreak.getAssessment().getRelationship_skills_id() > 0 &&
                assessmentRequest.getAssessment_type().equals(AssessmentType.RELATIONSHIP_SKILLS)) {
            // savePVState runs on its own thread so the response does not wait for it, and the
            // wrapper carries the token into that thread. The catch only sees failures in creating
            // or starting the thread, since exceptions from savePVState are thrown on the new
            // thread.
            try {
                new Thread(FeignAuthorizationInterceptor.withAuthorization(token,
                        () -> assessmentService.savePVState(assessmentAndStreak.getAssessment()))).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posts are fetched synchronously, using the student's standard id and the saved
            // assessment.
            assessmentResponseWrapper.put("posts", assessmentService.getPostsForAssessment(student.getStandard_id(),
                    assessmentAndStreak.getAssessment()));
        }

        // The self-awareness path needs only a positive self-awareness id, a standard for which
        // allowOnlySelfAwareness is true, and type SELF_AWARENESS. Because the two branches
        // require different types, at most one of them writes posts.
        if (assessmentAndStreak.getAssessment() != null &&
                assessmentAndStreak.getAssessment().getSelf_awareness_id() > 0 &&
                assessmentService.allowOnlySelfAwareness(student.getStandard().getStandard_id()) &&
                assessmentRequest.getAssessment_type().equals(AssessmentType.SELF_AWARENESS)) {
            try {
                new Thread(FeignAuthorizationInterceptor.withAuthorization(token,
                        () -> assessmentService.savePVState(assessmentAndStreak.getAssessment()))).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            assessmentResponseWrapper.put("posts", assessmentService.getPostsForSelfAwareness(student.getStandard_id(),
                    assessmentAndStreak.getAssessment()));
        }

        // The streak is returned for every assessment type.
        assessmentResponseWrapper.put("streak", assessmentAndStreak.getStreak());

        // Only self-awareness submissions call checkByStudentId for this student, and the Feign
        // call runs on the request thread, so the response waits for it.
        if (assessmentRequest.getAssessment_type().equals(AssessmentType.SELF_AWARENESS)) {
            assessmentResponseWrapper.put("ask_for_help",
                    askForHelpClient.checkByStudentId(
                            GetAskForHelpByStudentIdRequest.builder()
                                    .student_id(student.getStudent_id())
                                    .build()));
        }

        return new ResponseEntity<>(assessmentResponseWrapper, HttpStatus.OK);
    }

    @PostMapping("/sync/assessment-for-pv-state")
    ResponseEntity<Void> syncAssessmentForPVState() {
        // Recomputes the PV state of every stored assessment in the background and returns 200 at
        // once, before any of that work is done. The authorization is read here on the request
        // thread and re-applied inside the new thread.
        new Thread(FeignAuthorizationInterceptor.withAuthorization(FeignAuthorizationInterceptor.currentAuthorization(), () -> {
            for (Assessment assessment : assessmentService.getAll()) {
                // Each assessment is saved in its own try, so one failure is printed and the loop
                // moves on to the next.
                try {
                    assessmentService.savePVState(assessment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/get/travel-log/for/student")
    public @ResponseBody
    ResponseEntity<Object> getTravelLogForStudent(@RequestHeader("Authorization") String token, @RequestBody GetTravelLogForStudentRequest request) {
        authService.isAuthenticated(token);
        return new ResponseEntity<>(assessmentService.getTravelLog(request), HttpStatus.OK);
    }

    @GetMapping("/sync/assessment-category-and-post")
    public @ResponseBody
    ResponseEntity<Void> syncAssessmentCategoryAndPost(@RequestHeader("Authorization") String token) {
        authService.isAdmin(token);

        // Unlike the PV sync, this runs on the request thread, so the response waits until it
        // finishes.
        assessmentService.syncAssessmentCategoryAndPost();
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Turns the texts a student chose for each assessment category into category and score pairs
     * and returns them lowest score first. Each of the five request fields is optional; a blank or
     * unmatched field adds nothing, so the list holds zero to five entries.
     */
    @PostMapping("/get-low-score-categories-by-assessment-texts")
    public @ResponseBody
    ResponseEntity<List<CategoryAndScore>> getLowScoreCategoriesByAssessmentTexts(@RequestBody GetLowScoreCategoriesByAssessmentTextsRequest request) {
        List<CategoryAndScore> categoryAndScoreList = new ArrayList<>();
        if (!AppUtils.isNullOrEmpty(request.getSelf_awareness())) {
            // The mood is matched against the trimmed text, ignoring case; if several match,
            // findAny may return any of them.
            MoodDTO moodDTO = moodClient.getAllMoods().stream()
                    .filter(m -> m.getMood().equalsIgnoreCase(request.getSelf_awareness().trim()))
                    .findAny()
                    .orElse(null);

            CategoryAndScore categoryAndScore = new CategoryAndScore();
            // Self-awareness uses no data set. Its category is the one whose id is stored in the
            // configuration, fetched by id through the category client, and it is null if the
            // client returns nothing.
            long self_awareness_category_id = configurationRepository.getConfiguration().getSelf_awareness_category_id();

            Set<Long> category_ids = new HashSet<>();
            category_ids.add(self_awareness_category_id);

            CategoryDTO category = categoryClient.getCategoriesByIds(
                            GetCategoriesByIdsRequest.builder()
                                    .ids(category_ids)
                                    .build())
                    .stream()
                    .findFirst()
                    .orElse(null);

            categoryAndScore.setCategory(category);
            // The category is fetched even when no mood matched, but the entry is added only with
            // a found mood, scored by that mood's weight.
            if (moodDTO != null) {
                categoryAndScore.setScore(moodDTO.getWeight());
                categoryAndScoreList.add(categoryAndScore);
            }
        }

        if (!AppUtils.isNullOrEmpty(request.getResponsible_decision_making())) {
            // A data set matches when it is in RESPONSIBLE_DECISION_MAKING and its display text or
            // title equals the trimmed answer, ignoring case; one match supplies both the category
            // and the score.
            DataSet responsible_decision_making = dataService.getDataSets().stream()
                    .filter(d -> d.getAssessment_category().equals(AssessmentCategory.RESPONSIBLE_DECISION_MAKING))
                    .filter(d -> d.getText_to_display().equalsIgnoreCase(request.getResponsible_decision_making().trim()) ||
                            d.getTitle().equalsIgnoreCase(request.getResponsible_decision_making().trim()))
                    .findAny()
                    .orElse(null);
            if (responsible_decision_making != null) {
                CategoryDTO category = dataService.getCategoryByDataSetId(responsible_decision_making.getData_set_id());
                CategoryAndScore categoryAndScore = new CategoryAndScore();
                categoryAndScore.setCategory(category);
                categoryAndScore.setScore(responsible_decision_making.getScore());
                categoryAndScoreList.add(categoryAndScore);
            }
        }

        if (!AppUtils.isNullOrEmpty(request.getSelf_management())) {
            // Same matching rules as above, restricted to SELF_MANAGEMENT data sets.
            DataSet self_management = dataService.getDataSets().stream()
                    .filter(d -> d.getAssessment_category().equals(AssessmentCategory.SELF_MANAGEMENT))
                    .filter(d -> d.getText_to_display().equalsIgnoreCase(request.getSelf_management().trim()) ||
                            d.getTitle().equalsIgnoreCase(request.getSelf_management().trim()))
                    .findAny()
                    .orElse(null);
            if (self_management != null) {
                CategoryDTO category = dataService.getCategoryByDataSetId(self_management.getData_set_id());
                CategoryAndScore categoryAndScore = new CategoryAndScore();
                categoryAndScore.setCategory(category);
                categoryAndScore.setScore(self_management.getScore());
                categoryAndScoreList.add(categoryAndScore);
            }
        }

        if (!AppUtils.isNullOrEmpty(request.getSocial_awareness())) {
            // Same matching rules again, restricted to SOCIAL_AWARENESS data sets.
            DataSet social_awareness = dataService.getDataSets().stream()
                    .filter(d -> d.getAssessment_category().equals(AssessmentCategory.SOCIAL_AWARENESS))
                    .filter(d -> d.getText_to_display().equalsIgnoreCase(request.getSocial_awareness().trim()) ||
                            d.getTitle().equalsIgnoreCase(request.getSocial_awareness().trim()))
                    .findAny()
                    .orElse(null);
            if (social_awareness != null) {
                CategoryDTO category = dataService.getCategoryByDataSetId(social_awareness.getData_set_id());
                CategoryAndScore categoryAndScore = new CategoryAndScore();
                categoryAndScore.setCategory(category);
                categoryAndScore.setScore(social_awareness.getScore());
                categoryAndScoreList.add(categoryAndScore);
            }
        }

        if (!AppUtils.isNullOrEmpty(request.getRelationship_skills())) {
            // This field may hold several answers separated by commas, with spaces around the
            // commas dropped: "Listening , Sharing" becomes [Listening, Sharing]. Unlike the
            // single-answer fields, contains below compares exactly, so case must match.
            List<String> texts = Arrays.stream(request.getRelationship_skills().split("\\s*,\\s*")).map(String::trim).collect(Collectors.toList());
            List<DataSet> relationship_skills = dataService.getDataSets().stream()
                    .filter(d -> d.getAssessment_category().equals(AssessmentCategory.RELATIONSHIP_SKILLS))
                    .filter(d -> texts.contains(d.getText_to_display()) || texts.contains(d.getTitle()))
                    .collect(Collectors.toList());
            if (!relationship_skills.isEmpty()) {
                // The category is taken from the first matched data set only.
                CategoryDTO category = dataService.getCategoryByDataSetId(relationship_skills.get(0).getData_set_id());
                CategoryAndScore categoryAndScore = new CategoryAndScore();
                categoryAndScore.setCategory(category);
                // The score is the sum of the matched scores divided by 4.0, however many matched:
                // matches scoring 3.0 and 5.0 give 8.0 / 4.0 = 2.0.
                categoryAndScore.setScore(relationship_skills.stream().map(DataSet::getScore).reduce(0.0, Double::sum) / 4.0);
                categoryAndScoreList.add(categoryAndScore);
            }
        }
        // Ascending order puts the lowest-scoring category first; because List.sort is stable,
        // entries with equal scores keep the order they were added in.
        categoryAndScoreList.sort(Comparator.comparing(CategoryAndScore::getScore));
        return new ResponseEntity<>(categoryAndScoreList, HttpStatus.OK);
    }

}
