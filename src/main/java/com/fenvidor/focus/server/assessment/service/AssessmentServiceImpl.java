/*
 * Records a student's assessment one skill area at a time and derives recommended posts and a
 * combined PV state from the stored scores. A self-awareness submission always creates a new
 * Assessment row. Each of the other four areas is then written into an existing row that the
 * request names and that belongs to the same student. Students whose standard id is 6 or lower may
 * only submit self-awareness. The read paths assemble wrappers, travel-log pages and today's
 * pending assessment from the per-area services. Batch sync walks every stored row and records
 * chosen categories and posts through the category and post clients; the repositories and those
 * clients hold all shared state.
 */
package com.fenvidor.focus.server.assessment.service;

import com.fenvidor.focus.server.account.wrapper.AccountDataWrapper;
import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.assessment.entity.Assessment;
import com.fenvidor.focus.server.assessment.model.AssessmentAndStreak;
import com.fenvidor.focus.server.assessment.model.AssessmentType;
import com.fenvidor.focus.server.assessment.model.AssessmentWrapper;
import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.assessment.repository.AssessmentCoreRepository;
import com.fenvidor.focus.server.assessment.repository.AssessmentRepository;
import com.fenvidor.focus.server.assessmentcategory.request.CreateAssessmentCategoryRequest;
import com.fenvidor.focus.server.assessmentpost.request.CreateAssessmentPostRequest;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.client.AssessmentCategoryClient;
import com.fenvidor.focus.server.client.AssessmentPostClient;
import com.fenvidor.focus.server.client.DataSetClient;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.PVStateClient;
import com.fenvidor.focus.server.client.RelationshipSkillsUpdateClient;
import com.fenvidor.focus.server.client.ResponsibleDecisionMakingUpdateClient;
import com.fenvidor.focus.server.client.SelfManagementUpdateClient;
import com.fenvidor.focus.server.client.SocialAwarenessUpdateClient;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.client.SubMoodAndStandardClient;
import com.fenvidor.focus.server.compassdashboard.request.AssessmentRequest;
import com.fenvidor.focus.server.compassdashboard.request.GetTravelLogForStudentRequest;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.dataset.request.GetPVStatesByDataSetIdsRequest;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.service.MoodService;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByIdRequest;
import com.fenvidor.focus.server.moodupdate.service.MoodUpdateService;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.service.PostService;
import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.pvstate.request.GetAvgPVStateByPVStatesRequest;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;
import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;
import com.fenvidor.focus.server.relationshipskills.request.GetByRelationshipSkillsUpdateIdRequest;
import com.fenvidor.focus.server.relationshipskills.service.RelationshipSkillsUpdateService;
import com.fenvidor.focus.server.relationshipskills.wrapper.RelationshipSkillsUpdateWrapper;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByResponsibleDecisionMakingUpdateIdRequest;
import com.fenvidor.focus.server.responsibledecisionmaking.service.ResponsibleDecisionMakingUpdateService;
import com.fenvidor.focus.server.responsibledecisionmaking.wrapper.ResponsibleDecisionMakingUpdateWrapper;
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.selfmanagement.request.GetBySelfManagementUpdateIdRequest;
import com.fenvidor.focus.server.selfmanagement.service.SelfManagementUpdateService;
import com.fenvidor.focus.server.selfmanagement.wrapper.SelfManagementUpdateWrapper;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;
import com.fenvidor.focus.server.socialawareness.request.GetBySocialAwarenessUpdateIdRequest;
import com.fenvidor.focus.server.socialawareness.service.SocialAwarenessUpdateService;
import com.fenvidor.focus.server.socialawareness.wrapper.SocialAwarenessUpdateWrapper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetStudentRequest;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.submoodandstandard.request.GetByMoodIdStandardIdAndSubMoodIdRequest;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring service bean whose 23 collaborators are all final and set once in the constructor, so an
 * instance carries no per-request state between calls.
 */
@Service
public class AssessmentServiceImpl implements AssessmentService {
    /**
     * Used for entity lookups and every save in this class; the DTO date-range query goes through
     * assessmentCoreRepository instead.
     */
    private final AssessmentRepository assessmentRepository;
    private final AssessmentCoreRepository assessmentCoreRepository;
    private final MoodService moodService;
    private final MoodUpdateService moodUpdateService;
    private final ResponsibleDecisionMakingUpdateService responsibleDecisionMakingUpdateService;
    private final SelfManagementUpdateService selfManagementUpdateService;
    private final SocialAwarenessUpdateService socialAwarenessUpdateService;
    private final RelationshipSkillsUpdateService relationshipSkillsUpdateService;
    private final PostService postService;
    private final StudentService studentService;
    private final MessageService messageService;
    /**
     * Supplies the base URL that getTravelLog prefixes to self-awareness image paths.
     */
    private final ConfigurationRepository configurationRepository;
    /**
     * This and the following client fields serve the sync, post-recording and PV-state paths,
     * while the *Service fields serve createAssessment and the read paths.
     */
    private final SubMoodAndStandardClient subMoodAndStandardClient;
    private final StudentClient studentClient;
    private final MoodUpdateClient moodUpdateClient;
    private final AssessmentCategoryClient assessmentCategoryClient;
    private final AssessmentPostClient assessmentPostClient;
    private final ResponsibleDecisionMakingUpdateClient responsibleDecisionMakingUpdateClient;
    private final SelfManagementUpdateClient selfManagementUpdateClient;
    private final SocialAwarenessUpdateClient socialAwarenessUpdateClient;
    private final RelationshipSkillsUpdateClient relationshipSkillsUpdateClient;
    private final DataSetClient dataSetClient;
    private final PVStateClient pvStateClient;
    /**
     * With a single constructor Spring injects every dependency here, so adding a collaborator
     * means adding both a field and a parameter.
     */
    public AssessmentServiceImpl(AssessmentRepository assessmentRepository, AssessmentCoreRepository assessmentCoreRepository, MoodService moodService, MoodUpdateService moodUpdateService, ResponsibleDecisionMakingUpdateService responsibleDecisionMakingUpdateService, SelfManagementUpdateService selfManagementUpdateService, SocialAwarenessUpdateService socialAwarenessUpdateService, RelationshipSkillsUpdateService relationshipSkillsUpdateService, PostService postService, StudentService studentService, MessageService messageService, ConfigurationRepository configurationRepository, SubMoodAndStandardClient subMoodAndStandardClient,
                                 StudentClient studentClient,
                                 MoodUpdateClient moodUpdateClient,
                                 AssessmentCategoryClient assessmentCategoryClient,
                                 AssessmentPostClient assessmentPostClient,
                                 ResponsibleDecisionMakingUpdateClient responsibleDecisionMakingUpdateClient,
                                 SelfManagementUpdateClient selfManagementUpdateClient,
                                 SocialAwarenessUpdateClient socialAwarenessUpdateClient,
                                 RelationshipSkillsUpdateClient relationshipSkillsUpdateClient,
                                 DataSetClient dataSetClient,
                                 PVStateClient pvStateClient
    ) {
        this.assessmentRepository = assessmentRepository;
        this.assessmentCoreRepository = assessmentCoreRepository;
        this.moodService = moodService;
        this.moodUpdateService = moodUpdateService;
        this.responsibleDecisionMakingUpdateService = responsibleDecisionMakingUpdateService;
        this.selfManagementUpdateService = selfManagementUpdateService;
        this.socialAwarenessUpdateService = socialAwarenessUpdateService;
        this.relationshipSkillsUpdateService = relationshipSkillsUpdateService;
        this.postService = postService;
        this.studentService = studentService;
        this.messageService = messageService;
        this.configurationRepository = configurationRepository;
        this.subMoodAndStandardClient = subMoodAndStandardClient;
        this.studentClient = studentClient;
        this.moodUpdateClient = moodUpdateClient;
        this.assessmentCategoryClient = assessmentCategoryClient;
        this.assessmentPostClient = assessmentPostClient;
        this.responsibleDecisionMakingUpdateClient = responsibleDecisionMakingUpdateClient;
        this.selfManagementUpdateClient = selfManagementUpdateClient;
        this.socialAwarenessUpdateClient = socialAwarenessUpdateClient;
        this.relationshipSkillsUpdateClient = relationshipSkillsUpdateClient;
        this.dataSetClient = dataSetClient;
        this.pvStateClient = pvStateClient;
    }

    @Override
    public AssessmentAndStreak createAssessment(AssessmentRequest assessmentRequest) {
        // The student is loaded first because its standard decides the elementary check and is
        // copied onto the new row and the nested updates.
        Student student = studentService.getStudentById(assessmentRequest.getStudent_id());


        // For SELF_AWARENESS this lookup result is discarded, because that branch replaces it with
        // a new Assessment.
        Assessment assessment = assessmentRepository.findByAssementId(assessmentRequest.getAssessment_id());

        // Every step after self-awareness needs an existing row; without this check the branches
        // below would call setters on null.
        if (assessment == null && assessmentRequest.getAssessment_type() != AssessmentType.SELF_AWARENESS) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.assessment.is.not.found"));
        }

        // The row must belong to the requesting student; a row owned by someone else gets the same
        // not-found response as a missing one, so callers cannot tell the two apart.
        if (assessment != null && assessmentRequest.getAssessment_type() != AssessmentType.SELF_AWARENESS
                && assessment.getStudent_id() != assessmentRequest.getStudent_id()) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.assessment.is.not.found"));
        }

        AssessmentAndStreak assessmentAndStreak = new AssessmentAndStreak();

        switch (assessmentRequest.getAssessment_type()) {
            case SELF_AWARENESS:
                // The outer request's student id is pushed into the nested mood update so the
                // created record belongs to that student regardless of what the nested payload
                // held.
                assessmentRequest.getSelf_awareness().setStudent_id(assessmentRequest.getStudent_id());
                MoodUpdateAndStreak self_awareness = moodUpdateClient.create(assessmentRequest.getSelf_awareness());
                assessmentAndStreak.setStreak(self_awareness.getStreak());
                // Each self-awareness submission begins a new row that holds only student,
                // standard and the self-awareness id and score; the other four area columns stay
                // unset until their own steps arrive.
                assessment = new Assessment();
                assessment.setStudent_id(assessmentRequest.getStudent_id());
                assessment.setStandard_id(student.getStandard_id());
                assessment.setSelf_awareness_id(self_awareness.getMoodUpdate().getMood_update_id());
                assessment.setSelf_awareness_score(self_awareness.getMoodUpdate().getScore());
                assessmentRepository.save(assessment);
                break;
            case RESPONSIBLE_DECISION_MAKING:
                // Elementary students are stopped before anything is created, for example standard
                // id 5 gives true and a 404 with the decision-making message, while 7 goes on.
                if (allowOnlySelfAwareness(student.getStandard().getStandard_id())) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.elementary.s.student.need.not.to.submit.responsible.decision.making"));
                }
                // Student and standard are stamped on the nested request so the area record is
                // created for the same student and standard as the assessment.
                assessmentRequest.getResponsible_decision_making_update().setStudent_id(assessmentRequest.getStudent_id());
                assessmentRequest.getResponsible_decision_making_update().setStandard_id(student.getStandard_id());
                ResponsibleDecisionMakingUpdate responsibleDecisionMakingUpdate = responsibleDecisionMakingUpdateService.createResponsibleDecisionMakingUpdate(assessmentRequest.getResponsible_decision_making_update());
                assessment.setResponsible_decision_making_id(responsibleDecisionMakingUpdate.getResponsible_decision_making_update_id());
                assessment.setResponsible_decision_making_score(responsibleDecisionMakingUpdate.getScore());
                // updatedAt changes on every later step, but the 24-hour checks below use
                // createdAt, so the window always counts from the self-awareness submission.
                assessment.setUpdatedAt(new Date());
                assessmentRepository.save(assessment);
                break;
            case SELF_MANAGEMENT:
                if (allowOnlySelfAwareness(student.getStandard().getStandard_id())) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.elementary.s.student.need.not.to.submit.self.management"));
                }
                assessmentRequest.getSelf_management_update().setStudent_id(assessmentRequest.getStudent_id());
                assessmentRequest.getSelf_management_update().setStandard_id(student.getStandard_id());
                SelfManagementUpdate selfManagementUpdate = selfManagementUpdateService.createSelfManagementUpdate(assessmentRequest.getSelf_management_update());
                assessment.setSelf_management_id(selfManagementUpdate.getSelf_management_update_id());
                assessment.setSelf_management__score(selfManagementUpdate.getScore());
                assessment.setUpdatedAt(new Date());
                assessmentRepository.save(assessment);
                break;
            case SOCIAL_AWARENESS:
                if (allowOnlySelfAwareness(student.getStandard().getStandard_id())) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.elementary.s.student.need.not.to.submit.social.awareness"));
                }
                assessmentRequest.getSocial_awareness_update().setStudent_id(assessmentRequest.getStudent_id());
                assessmentRequest.getSocial_awareness_update().setStandard_id(student.getStandard_id());
                SocialAwarenessUpdate socialAwarenessUpdate = socialAwarenessUpdateService.createSocialAwarenessUpdate(assessmentRequest.getSocial_awareness_update());
                assessment.setSocial_awareness_id(socialAwarenessUpdate.getSocial_awareness_update_id());
                assessment.setSocial_awareness_score(socialAwarenessUpdate.getScore());
                assessment.setUpdatedAt(new Date());
                assessmentRepository.save(assessment);
                break;
            case RELATIONSHIP_SKILLS:
                if (allowOnlySelfAwareness(student.getStandard().getStandard_id())) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.elementary.s.student.need.not.to.submit.relationship.skills"));
                }
                assessmentRequest.getRelationship_skills_update().setStudent_id(assessmentRequest.getStudent_id());
                assessmentRequest.getRelationship_skills_update().setStandard_id(student.getStandard_id());
                RelationshipSkillsUpdate relationshipSkillsUpdate = relationshipSkillsUpdateService.createRelationshipSkillsUpdate(assessmentRequest.getRelationship_skills_update());
                assessment.setRelationship_skills_id(relationshipSkillsUpdate.getRelationship_skills_update_id());
                assessment.setRelationship_skills_score(relationshipSkillsUpdate.getScore());
                assessment.setUpdatedAt(new Date());
                assessmentRepository.save(assessment);
                break;
        }
        // Returned for every branch; for the four later areas the streak field keeps whatever
        // default AssessmentAndStreak has.
        assessmentAndStreak.setAssessment(assessment);

        return assessmentAndStreak;
    }

    @Override
    public Object getTravelLog(GetTravelLogForStudentRequest getTravelLogForStudentRequest) {
        switch (getTravelLogForStudentRequest.getAssessment_type()) {
            case SELF_AWARENESS:
                // Read once per call and reused for every row in the page.
                String baseUrlApi = configurationRepository.getConfiguration().getBaseUrlApi();
                Page<MoodUpdateDTO> moodUpdates = moodUpdateService.getByStudentId(getTravelLogForStudentRequest.getStudent_id(), getTravelLogForStudentRequest.getPageNo(), getTravelLogForStudentRequest.getPageSize(), getTravelLogForStudentRequest.getSortBy(), getTravelLogForStudentRequest.getOrderBy());

                // peek rewrites each DTO in place by plain concatenation, so a base B and a path p
                // become Bp with no separator added. The new PageImpl keeps the original pageable
                // and total count, so paging metadata survives the rewrite.
                return new PageImpl<MoodUpdateDTO>(moodUpdates.stream().peek(m -> {
                    m.setImage_elementary(baseUrlApi + m.getImage_elementary());
                    m.setImage_others(baseUrlApi + m.getImage_others());
                    m.setAnimated_image(baseUrlApi + m.getAnimated_image());
                }).collect(Collectors.toList()), moodUpdates.getPageable(), moodUpdates.getTotalElements());
            // The four non-self-awareness types return their service's page unchanged, with no URL
            // rewriting.
            case RESPONSIBLE_DECISION_MAKING:
                Page<ResponsibleDecisionMakingUpdateWrapper> responsibleDecisionMakingUpdateWrappers = responsibleDecisionMakingUpdateService.getResponsibleDecisionMakingUpdateLogByStudentId(getTravelLogForStudentRequest.getStudent_id(), getTravelLogForStudentRequest.getPageNo(), getTravelLogForStudentRequest.getPageSize(), getTravelLogForStudentRequest.getSortBy(), getTravelLogForStudentRequest.getOrderBy());
                return responsibleDecisionMakingUpdateWrappers;
            case SELF_MANAGEMENT:
                Page<SelfManagementUpdateWrapper> selfManagementUpdateWrappers = selfManagementUpdateService.getSelfManagementUpdateLogByStudentId(getTravelLogForStudentRequest.getStudent_id(), getTravelLogForStudentRequest.getPageNo(), getTravelLogForStudentRequest.getPageSize(), getTravelLogForStudentRequest.getSortBy(), getTravelLogForStudentRequest.getOrderBy());
                return selfManagementUpdateWrappers;
            case SOCIAL_AWARENESS:
                Page<SocialAwarenessUpdateWrapper> socialAwarenessUpdateWrappers = socialAwarenessUpdateService.getSocialAwarenessUpdateLogByStudentId(getTravelLogForStudentRequest.getStudent_id(), getTravelLogForStudentRequest.getPageNo(), getTravelLogForStudentRequest.getPageSize(), getTravelLogForStudentRequest.getSortBy(), getTravelLogForStudentRequest.getOrderBy());
                return socialAwarenessUpdateWrappers;
            case RELATIONSHIP_SKILLS:
                Page<RelationshipSkillsUpdateWrapper> relationshipSkillsUpdateWrappers = relationshipSkillsUpdateService.getRelationshipSkillsUpdateLogByStudentId(getTravelLogForStudentRequest.getStudent_id(), getTravelLogForStudentRequest.getPageNo(), getTravelLogForStudentRequest.getPageSize(), getTravelLogForStudentRequest.getSortBy(), getTravelLogForStudentRequest.getOrderBy());
                return relationshipSkillsUpdateWrappers;
        }
        // Reached only for an assessment type with no case above; the caller then receives an
        // empty list instead of a page.
        return new ArrayList<>();
    }

    @Override
    public AssessmentWrapper getMostRecentAssessmentDataByStudentId(long student_id) {
        Assessment assessment = assessmentRepository.getMostRecentAssessmentByStudentId(student_id);
        if (assessment == null) {
            return null;
        }
        return getAssessmentWrapperByAssessment(assessment);
    }

    @Override
    public AssessmentWrapper getAssessmentWrapperByAssessment(Assessment assessment) {
        AssessmentWrapper aw = new AssessmentWrapper();
        aw.setAssessment_id(assessment.getAssessment_id());
        aw.setStudent_id(assessment.getStudent_id());

        MoodUpdateDTO selfAwarenessUpdate = moodService.getMoodUpdateById(assessment.getSelf_awareness_id());
        aw.setSelf_awareness_update(selfAwarenessUpdate);

        ResponsibleDecisionMakingUpdate responsibleDecisionMakingUpdate = responsibleDecisionMakingUpdateService.getResponsibleDecisionMakingUpdateById(assessment.getResponsible_decision_making_id());
        aw.setResponsible_decision_making_update(responsibleDecisionMakingUpdate);

        SelfManagementUpdate selfManagementUpdate = selfManagementUpdateService.getSelfManagementUpdateById(assessment.getSelf_management_id());
        aw.setSelf_management_update(selfManagementUpdate);

        SocialAwarenessUpdate socialAwarenessUpdate = socialAwarenessUpdateService.getSocialAwarenessUpdateById(assessment.getSocial_awareness_id());
        aw.setSocial_awareness_update(socialAwarenessUpdate);

        RelationshipSkillsUpdate relationshipSkillsUpdate = relationshipSkillsUpdateService.getRelationshipSkillsUpdateById(assessment.getRelationship_skills_id());
        aw.setRelationship_skills_update(relationshipSkillsUpdate);

        aw.setCreatedAt(assessment.getCreatedAt());
        aw.setUpdatedAt(assessment.getUpdatedAt());
        return aw;
    }

    @Override
    public void setAssessmentForToday(AccountDataWrapper accountDataWrapper) {
        AssessmentWrapper assessmentWrapper = getMostRecentAssessmentDataByStudentId(accountDataWrapper.getS().getStudent_id());
        // A null wrapper, a wrapper that already has relationship skills, or a student whose
        // standard id is 6 or lower leaves the account data untouched.
        if (assessmentWrapper != null && assessmentWrapper.getRelationship_skills_update() == null && !allowOnlySelfAwareness(accountDataWrapper.getS().getStandard().getStandard_id())) {
            long hours = DateUtils.countHoursBetweenFromDateAndToDate(assessmentWrapper.getCreatedAt(), new Date());
            // A count of 23 hours since creation attaches the wrapper and 24 does not, so the
            // pending assessment drops off a day after its self-awareness step.
            if (hours < 24) {
                accountDataWrapper.setAssessmentWrapper(assessmentWrapper);
            }
        }
    }

    @Override
    public AssessmentWrapper getPendingAssessmentForToday(long student_id, long standard_id) {
        Assessment assessment = assessmentRepository.getMostRecentAssessmentByStudentId(student_id);
        if (assessment == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.assessment.is.not.found"));
        }
        // Completion is judged by a relationship skills id of 0 on the row rather than by a null
        // update in the wrapper.
        if (assessment.getRelationship_skills_id() == 0 && !allowOnlySelfAwareness(standard_id)) {
            long hours = DateUtils.countHoursBetweenFromDateAndToDate(assessment.getCreatedAt(), new Date());
            if (hours < 24) {
                return getAssessmentWrapperByAssessment(assessment);
            }
        }
        return null;
    }

    @Override
    public List<CategoryAndScore> getCategoriesAndScoresForAssessment(Assessment assessment) {
        List<CategoryAndScore> categoryAndScoreList = new ArrayList<>();

        CategoryAndScore selfAwareness = moodService.getCategoryAndScoreBySelfAwarenessIdAndScore(assessment.getSelf_awareness_id(), assessment.getSelf_awareness_score());
        categoryAndScoreList.add(selfAwareness);

        CategoryAndScore socialAwareness = socialAwarenessUpdateService.getCategoryAndScoreBySocialAwarenessUpdateIdAndScore(assessment.getSocial_awareness_id(), assessment.getSocial_awareness_score());
        categoryAndScoreList.add(socialAwareness);

        CategoryAndScore selfManagement = selfManagementUpdateService.getCategoryAndScoreBySelfManagementUpdateIdAndScore(assessment.getSelf_management_id(), assessment.getSelf_management_score());
        categoryAndScoreList.add(selfManagement);

        CategoryAndScore responsibleDecisionMaking = responsibleDecisionMakingUpdateService.getCategoryAndScoreByResponsibleDecisionMakingUpdateIdAndScore(assessment.getResponsible_decision_making_id(), assessment.getResponsible_decision_making_score());
        categoryAndScoreList.add(responsibleDecisionMaking);

        CategoryAndScore relationshipSkills = relationshipSkillsUpdateService.getCategoryAndScoreByRelationshipSkillsUpdateIdAndScore(assessment.getRelationship_skills_id(), assessment.getRelationship_skills_score());
        categoryAndScoreList.add(relationshipSkills);

        return categoryAndScoreList;
    }

    @Override
    public void syncAssessmentCategoryAndPost() {
        for (Assessment assessment : assessmentRepository.findAll().stream()
                .sorted(Comparator.comparingLong(Assessment::getAssessment_id))
                .collect(Collectors.toList())) {
            try{
                Student student = studentClient.getStudentById(GetStudentRequest.builder().student_id(assessment.getStudent_id()).build());
                // Only rows with all five area ids positive count as complete and get the
                // five-category recommendation.
                if (assessment.getSelf_awareness_id() > 0 && assessment.getResponsible_decision_making_id() > 0 &&
                        assessment.getSelf_management_id() > 0 &&
                        assessment.getSocial_awareness_id() > 0 && assessment.getRelationship_skills_id() > 0
                ) {
                    getPostsForAssessment(student.getStandard_id(), assessment);
                }
                // This condition is independent of the one above, so a complete row for a student
                // with standard id 6 or lower goes through both recording paths.
                if (assessment.getSelf_awareness_id() > 0 && allowOnlySelfAwareness(student.getStandard().getStandard_id()) ) {
                    getPostsForSelfAwareness(student.getStandard_id(), assessment);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public List<PostDTO> getPostsForAssessment(long standard_id, Assessment assessment) {
        List<CategoryAndScore> categoryAndScoreList = getCategoriesAndScoresForAssessment(assessment);
        // Sorts ascending so the weakest areas come first; Collections.sort is stable, so equal
        // scores keep the order from getCategoriesAndScoresForAssessment.
        Collections.sort(categoryAndScoreList, Comparator.comparing(CategoryAndScore::getScore));
        // Collects distinct scores only to detect the all-equal case; the printout goes to
        // standard output for each area.
        LinkedHashSet<Double> scores = new LinkedHashSet<>();
        for (CategoryAndScore categoryAndScore : categoryAndScoreList) {
            String category_name = categoryAndScore.getCategory().getCategory_name();
            double score = categoryAndScore.getScore();
            System.out.println("Category Name : " + category_name + "   Score : " + score);
            scores.add(score);
        }

        List<PostDTO> posts = new ArrayList<>();
        // limit runs before sorted, so the three lowest-scoring categories are chosen first and
        // only then ordered by id. For example, scores 2.0, 1.0, 3.0, 1.5 and 4.0 on categories 4,
        // 9, 1, 7 and 2 pick 9, 7 and 4, stored as 4, 7, 9.
        Set<Long> category_ids = categoryAndScoreList.stream()
                .map(CategoryAndScore::getCategory)
                .map(CategoryDTO::getCategory_id)
                .limit(3)
                .sorted()
                .collect(Collectors.toCollection(LinkedHashSet::new));

        // The category record is written before posts are fetched, so a failure in the post lookup
        // leaves the categories recorded without posts.
        assessmentCategoryClient.create(CreateAssessmentCategoryRequest.builder()
                .assessment_id(assessment.getAssessment_id())
                .category_ids(category_ids)
                .build());
        // When all five scores are equal no area stands out, so three random posts for the
        // standard are used instead of category-based ones. The recorded categories are then the
        // first three in list order: self awareness, social awareness and self management.
        if (scores.size() == 1) {
            posts.addAll(postService.get3RandomPost(standard_id));
        } else {
            posts.addAll(postService.get3RandomPostByCategories(standard_id, category_ids));
        }

        // Post ids are gathered into a set, so duplicate posts collapse into one record entry.
        assessmentPostClient.create(CreateAssessmentPostRequest.builder()
                .assessment_id(assessment.getAssessment_id())
                .post_ids(posts.stream().map(PostDTO::getPost_id).collect(Collectors.toSet()))
                .build());
         return posts;
    }

    @Override
    public List<PostDTO> getPostsForSelfAwareness(long standard_id, Assessment assessment) {
        CategoryAndScore selfAwareness = moodService.getCategoryAndScoreBySelfAwarenessIdAndScore(assessment.getSelf_awareness_id(), assessment.getSelf_awareness_score());
        List<PostDTO> posts = new ArrayList<>();
        posts.addAll(postService.get3RandomPostByCategoryId(standard_id, selfAwareness.getCategory().getCategory_id()));
        Set<Long> category_ids = new HashSet<>();
        category_ids.add(selfAwareness.getCategory().getCategory_id());
        assessmentCategoryClient.create(CreateAssessmentCategoryRequest.builder()
                .assessment_id(assessment.getAssessment_id())
                .category_ids(category_ids)
                .build());
        assessmentPostClient.create(CreateAssessmentPostRequest.builder()
                .assessment_id(assessment.getAssessment_id())
                .post_ids(posts.stream().map(PostDTO::getPost_id).collect(Collectors.toSet()))
                .build());
        return posts;
    }

    @Override
    public boolean allowOnlySelfAwareness(long standard_id) {
        return standard_id <= 6;
    }

    @Override
    public void savePVState(Assessment assessment) {
        List<PVState> pvStates = new ArrayList<>();

        MoodUpdateDTO moodUpdateDTO = moodUpdateClient.getById(GetSelfAwarenessByIdRequest.builder()
                .self_awareness_id(assessment.getSelf_awareness_id())
                .build());
        pvStates.add(moodUpdateDTO.getPv_state());

        // The sub-mood entry is found from the mood update's own mood, standard and sub-mood ids,
        // not the assessment's standard.
        SubMoodAndStandardDTO subMoodAndStandardDTO = subMoodAndStandardClient.getByMoodIdAndStandardIdAndSubMoodId(GetByMoodIdStandardIdAndSubMoodIdRequest.builder()
                .mood_id(moodUpdateDTO.getMood_id())
                .standard_id(moodUpdateDTO.getStandard_id())
                .sub_mood_id(moodUpdateDTO.getSub_mood_id())
                .build());
        pvStates.add(subMoodAndStandardDTO.getPv_state());

        // A positive relationship skills id is taken to mean the other three later areas are also
        // filled, since their ids are fetched without their own checks.
        if (assessment.getRelationship_skills_id() > 0) {
            List<Long> data_set_ids = new ArrayList<>();
            ResponsibleDecisionMakingUpdateDTO responsibleDecisionMakingUpdateDTO = responsibleDecisionMakingUpdateClient.getById(GetByResponsibleDecisionMakingUpdateIdRequest.builder()
                    .responsible_decision_making_update_id(assessment.getResponsible_decision_making_id())
                    .build());
            data_set_ids.add(Long.valueOf(responsibleDecisionMakingUpdateDTO.getData_set_id()));
            SelfManagementUpdateDTO selfManagementUpdateDTO = selfManagementUpdateClient.getById(GetBySelfManagementUpdateIdRequest.builder()
                    .self_management_update_id(assessment.getSelf_management_id())
                    .build());
            data_set_ids.add(Long.valueOf(selfManagementUpdateDTO.getData_set_id()));
            SocialAwarenessUpdateDTO socialAwarenessUpdateDTO = socialAwarenessUpdateClient.getById(GetBySocialAwarenessUpdateIdRequest.builder()
                    .social_awareness_update_id(assessment.getSocial_awareness_id())
                    .build());
            data_set_ids.add(Long.valueOf(socialAwarenessUpdateDTO.getData_set_id()));
            RelationshipSkillsUpdateDTO relationshipSkillsUpdateDTO = relationshipSkillsUpdateClient.getById(GetByRelationshipSkillsUpdateIdRequest.builder()
                    .relationship_skills_update_id(assessment.getRelationship_skills_id())
                    .build());
            // Relationship skills stores several data-set ids as one comma-separated string; the
            // regex trims spaces around commas, so "3, 5,8" yields 3, 5 and 8. An empty or
            // non-numeric element makes Long.valueOf throw, and then nothing is saved.
            data_set_ids.addAll(Arrays.stream(relationshipSkillsUpdateDTO.getData_set_ids().split("\\s*,\\s*"))
                    .map(Long::valueOf)
                    .collect(Collectors.toList()));
            // The data-set states are appended after the two mood states, giving two entries
            // without relationship skills and two plus the data-set count with it.
            pvStates.addAll(dataSetClient.getPVStatesByDataSetIds(GetPVStatesByDataSetIdsRequest.builder().data_set_ids(data_set_ids).build()));
        }

        PVStateDTO pvStateDTO = pvStateClient.getAvgPVStateByPVStates(GetAvgPVStateByPVStatesRequest.builder()
                .pv_states(pvStates)
                .build());

        // The averaged state overwrites any earlier value and is saved right away.
        assessment.setPv_state(pvStateDTO.getPv_state());
        assessmentRepository.save(assessment);
    }

    @Override
    public List<Assessment> getAll() {
        return assessmentRepository.findAll();
    }

    @Override
    public List<AssessmentDTO> getByStudentIdAndBetweenFromDateAndToDate(long student_id, Date from_date, Date to_date) {
        return assessmentCoreRepository.findByStudentIdAndBetweenFromDateAndToDate(student_id, from_date, to_date);
    }
}
