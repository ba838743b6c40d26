/*
 * Removes classes and students from the database along with the rows in other tables that point to
 * them. deleteClassesByIds collects the students of each class and passes on only those whose
 * classes all lie in the deleted set, then removes memberships, instructor links and the classes.
 * deleteStudentsByIds uses studentCanBeDelete to split students: those it rejects only lose their
 * instructor and classes in removeInstructorFromStudents, the rest go to deleteStudents.
 * deleteStudents removes the student rows and then calls one helper per dependent table, and
 * helpers for child tables look up the parent row ids before deleting children and then the parent
 * rows.
 */
package com.fenvidor.focus.server.group.service;

import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.activity.repository.ActivityRepository;
import com.fenvidor.focus.server.answer.repository.AnswerRepository;
import com.fenvidor.focus.server.assessment.repository.AssessmentRepository;
import com.fenvidor.focus.server.confirmationtoken.repository.ConfirmationTokenRepository;
import com.fenvidor.focus.server.dailyappreciation.repository.DailyAppreciationRepository;
import com.fenvidor.focus.server.favorite.repository.FavoriteRepository;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.journal.repository.JournalRepository;
import com.fenvidor.focus.server.lessonrecord.repository.LessonRecordRepository;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.notification.repository.NotificationRepository;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.repository.ParentRepository;
import com.fenvidor.focus.server.relationshipskills.repository.RelationshipSkillsUpdateRepository;
import com.fenvidor.focus.server.responsibledecisionmaking.repository.ResponsibleDecisionMakingUpdateRepository;
import com.fenvidor.focus.server.selfmanagement.repository.SelfManagementUpdateRepository;
import com.fenvidor.focus.server.sharedyouth.repository.SharedYouthRepository;
import com.fenvidor.focus.server.shortenurl.repository.ShortenUrlRepository;
import com.fenvidor.focus.server.socialawareness.repository.SocialAwarenessUpdateRepository;
import com.fenvidor.focus.server.socioemotionaltestanswer.repository.SocioEmotionalTestAnswerRepository;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.studentbadge.repository.StudentBadgeRepository;
import com.fenvidor.focus.server.studentprofileotp.entity.StudentProfileOtp;
import com.fenvidor.focus.server.studentprofileotp.repository.StudentProfileOtpRepository;
import com.fenvidor.focus.server.studentpushnotification.repository.StudentPushNotificationRepository;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;
import com.fenvidor.focus.server.testresult.entity.TestResult;
import com.fenvidor.focus.server.testresult.repository.TestResultRepository;
import com.fenvidor.focus.server.testresultgrade.repository.TestResultGradeRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.repository.WallPostRepository;
import com.fenvidor.focus.server.wallpostattachment.repository.WallPostAttachmentRepository;
import com.fenvidor.focus.server.wallpostreaction.repository.WallPostReactionRepository;
import com.fenvidor.focus.server.wallpostrequest.repository.WallPostRequestRepository;
import com.fenvidor.focus.server.youthsurveychoice.repository.YouthSurveyChoiceRepository;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Deletes classes and students together with every row that refers to them. Each step has its own
 * try block, so one failed step is printed and the remaining steps still run, except that a failed
 * delete of the student rows stops the removal of their dependent data. No error reaches the
 * caller, except a failed read or removal of the class memberships.
 */
@Service
public class ClassStudentServiceImpl implements ClassAndStudentService {
    @Autowired
    ClassRepository classRepository;
    @Autowired
    StudentRepository studentRepository;
    /**
     * Membership rows joining students to classes; they are read and removed by class id, which
     * the repository calls a group id, or by student id.
     */
    @Autowired
    com.fenvidor.focus.server.studentgroup.repository.StudentGroupRepository studentGroupRepository;
    /**
     * Links between instructors and classes, removed by class id once the classes' students have
     * been handled.
     */
    @Autowired
    com.fenvidor.focus.server.instructorgroup.repository.InstructorGroupRepository instructorGroupRepository;
    @Autowired
    AccessCodeRepository accessCodeRepository;
    @Autowired
    AccountRepository accountRepository;
    @Autowired
    ActivityRepository activityRepository;
    @Autowired
    TestResultRepository testResultRepository;
    @Autowired
    AnswerRepository answerRepository;
    @Autowired
    TestResultGradeRepository testResultGradeRepository;
    @Autowired
    AssessmentRepository assessmentRepository;
    @Autowired
    ConfirmationTokenRepository confirmationTokenRepository;
    @Autowired
    DailyAppreciationRepository dailyAppreciationRepository;
    @Autowired
    FavoriteRepository favoriteRepository;
    @Autowired
    LessonRecordRepository lessonRecordRepository;
    @Autowired
    MoodUpdateRepository moodUpdateRepository;
    @Autowired
    NotificationRepository notificationRepository;
    @Autowired
    RelationshipSkillsUpdateRepository relationshipSkillsUpdateRepository;
    @Autowired
    ResponsibleDecisionMakingUpdateRepository responsibleDecisionMakingUpdateRepository;
    @Autowired
    SelfManagementUpdateRepository selfManagementUpdateRepository;
    @Autowired
    SharedYouthRepository sharedYouthRepository;
    @Autowired
    ShortenUrlRepository shortenUrlRepository;
    /**
     * OTP rows are found by account id, and their ids drive the short URL delete before the OTP
     * rows themselves go.
     */
    @Autowired
    StudentProfileOtpRepository studentProfileOtpRepository;
    @Autowired
    SocialAwarenessUpdateRepository socialAwarenessUpdateRepository;
    @Autowired
    SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;
    @Autowired
    SocioEmotionalTestAnswerRepository socioEmotionalTestAnswerRepository;
    @Autowired
    StudentPushNotificationRepository studentPushNotificationRepository;
    @Autowired
    WallPostRepository wallPostRepository;
    @Autowired
    WallPostAttachmentRepository wallPostAttachmentRepository;
    @Autowired
    WallPostRequestRepository wallPostRequestRepository;
    @Autowired
    WallPostReactionRepository wallPostReactionRepository;
    /**
     * Serves both the deletability check, through the parent's corporate id, and the removal of
     * parents and their accounts.
     */
    @Autowired
    ParentRepository parentRepository;
    @Autowired
    StudentBadgeRepository studentBadgeRepository;
    @Autowired
    StudentStreakRepository studentStreakRepository;
    @Autowired
    JournalRepository journalRepository;
    @Autowired
    YouthSurveyChoiceRepository youthSurveyChoiceRepository;
    /**
     * Runs the student cleanup class by class first, then drops memberships, instructor links and
     * finally the class rows, all for the full id list.
     */
    @Override
    public void deleteClassesByIds(List<Long> classIds) {
        // A null or empty list returns at once, without any query.
        if(!AppUtils.isNullOrEmpty(classIds)) {
            // Ids with no matching class are skipped in the loop but are still passed to the
            // removes and the delete below.
            List<com.fenvidor.focus.server.group.entity.Class> classes = classRepository.findByClassIds(classIds);
            for (com.fenvidor.focus.server.group.entity.Class class_ :classes
                    ) {
                // A student of class 3 alone, with classIds [3, 5], passes the filter and is
                // deleted; a student of classes 3 and 8 fails it and stays, since class 8 is not
                // being deleted.
                List<Long> studentIds = studentRepository.findAllById(studentGroupRepository.findStudentIdsByGroupId(class_.getClass_id())).stream().filter(student -> isStudentDeletedFromAllClasses(student,classIds)).
                        map(Student::getStudent_id).collect(Collectors.toList());
                if(!AppUtils.isNullOrEmpty(studentIds)) {
                    // The call goes straight through this object rather than a Spring proxy, so
                    // @Async does not apply here and the students are handled on this thread
                    // before the next class is read.
                    deleteStudentsByIds(studentIds);
                }
            }
            // These two removes sit outside any try block, so a failure here reaches the caller
            // and the class rows below are not deleted.
            studentGroupRepository.removeByGroupIds(classIds);
            instructorGroupRepository.removeByGroupIds(classIds);
            try {
                // A failure here is only printed, so the caller gets no sign that class rows
                // remain.
                classRepository.deleteByClassIds(classIds);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns true only when each of the student's classes is in classIds; a student with no
     * classes at all also gets true, as the loop never runs. With classIds [3, 5], classes {3, 5}
     * give true and {3, 8} give false at class 8.
     */
    private boolean isStudentDeletedFromAllClasses(Student student,List<Long> classIds ){
        for (com.fenvidor.focus.server.group.entity.Class class_ :student.getClasses()
        ) {
            if(!classIds.contains(class_.getClass_id())) {
                return false;
            }
        }
        return true;
    }
    /**
     * Splits the given students into two groups. Students that can be deleted lose all their data,
     * their account and their parent, unless that parent also has a student who is not deleted.
     * The others keep their data and only lose their instructor and classes. When called through
     * the proxy this runs asynchronously, and failures are only printed.
     */
    @Override
    @Async
    public void deleteStudentsByIds(List<Long> studentIds) {
        try {
            // Only students that can be deleted pass the filter. The view is loaded again for the
            // account and parent ids, and ids that are null or not above zero are dropped so they
            // never reach the delete queries. A parent is kept while a sibling outside the list
            // still points to it.
            List<Long> deleteStudents = studentRepository.findByStudentIds(studentIds).stream().filter(this::studentCanBeDelete)
                    .map(StudentView::getStudent_id).collect(Collectors.toList());
            // deleteStudents runs only when at least one student passed the check; an empty result
            // leaves this block doing nothing.
            if (!AppUtils.isNullOrEmpty(deleteStudents)) {
                // For example, with parent 7 over students 1 and 2, deleting [1] keeps parent 7,
                // since [1] does not contain [1, 2]; deleting [1, 2] passes 7 on once per student,
                // so it appears twice in the list.
                deleteStudents(deleteStudents,
                        studentRepository.findByStudentIds(deleteStudents).stream().filter(studentView -> studentView.getAccount_id() != null && studentView.getAccount_id() > 0)
                                .map(StudentView::getAccount_id).collect(Collectors.toList()),
                        studentRepository.findByStudentIds(deleteStudents).stream().filter(studentView -> studentView.getParent_id() != null && studentView.getParent_id() > 0)
                                .map(StudentView::getParent_id)
                                .filter(parentId -> deleteStudents.containsAll(studentRepository.findStudentsByParentId(parentId).stream().map(Student::getStudent_id).collect(Collectors.toList())))
                                .collect(Collectors.toList()));
            }
        }catch (Exception e) {
            // Any failure, including one from the membership remove in deleteStudents, is printed
            // here and the instructor step below still runs.
            e.printStackTrace();
        }
        //remove instructor code
        try {
            // The students are loaded again and checked again, so only those whose parent exists
            // with a corporate id above zero are collected; students deleted above are no longer
            // among the rows read back.
            List<Long> removeInstructors = studentRepository.findByStudentIds(studentIds).stream().filter(student -> !studentCanBeDelete(student))
                    .map(StudentView::getStudent_id).collect(Collectors.toList());
            if (!AppUtils.isNullOrEmpty(removeInstructors)) {
                removeInstructorFromStudents(removeInstructors);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    // A student whose parent belongs to a corporate account is kept; only the instructor link is removed
    private boolean studentCanBeDelete(StudentView studentView) {
        // A student with no parent id can always be deleted, and no parent lookup is made.
        if(studentView.getParent_id() == null) {
            return true;
        }
        Parent parent = parentRepository.findByParentId(studentView.getParent_id());
        // A parent id that finds no row also counts as deletable. A corporate id of 0 or below
        // gives true, while a corporate id of 4 gives false and the student is kept.
        return parent == null || parent.getCorporate_id() <= 0;
    }
    /**
     * Three independent steps, each with its own try block, so a failed instructor update does not
     * stop the access code update or the class clearing.
     */
    public void removeInstructorFromStudents(List<Long> studentIds) {
        try {
            // Writes 0 as the instructor id for every listed student in one update.
            studentRepository.updateUpdateInstructorId(0l, studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The access codes of the same students get 0 as their instructor id, matching the
            // student rows.
            accessCodeRepository.updateUpdateInstructorIdByStudentIds(0L , studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The views carry the ids only, so each student entity is loaded by id, given an empty
            // class set and saved; a failure on one student stops the loop for all the rest.
            for (StudentView studentView : studentRepository.findByStudentIds(studentIds)
            ) {
                Student student = studentRepository.findByStudentId(studentView.getStudent_id());
                student.setClasses(new HashSet<>());
                studentRepository.save(student);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The student rows go first, and then each dependent table is cleared by student, account or
     * parent id. Every helper catches its own errors, so a failure in one table leaves the rest of
     * the sequence running; a failed removal of the memberships or of the student rows stops it.
     * Account ids drive the account, confirmation token and OTP deletes.
     */
    public void deleteStudents(List<Long> studentIds , List<Long> accountIds , List<Long> parentIds) {
        // Outside any try block, so a failure here leaves deleteStudents at once and is printed by
        // deleteStudentsByIds.
        studentGroupRepository.removeAllGroupsByStudentIds(studentIds);
        try {
            // Every later step relies on this delete; on failure the method returns and no
            // dependent table, account or parent is touched.
            studentRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The remaining steps have no return value and swallow their own errors, so their order
        // only matters where one reads rows that another deletes.
        deleteStudentAccessCodeData(studentIds);
        deleteShortenUrlData(accountIds); // reads the OTP rows with their accounts, so before the accounts go
        // Student accounts are removed here; parent accounts are removed later, inside
        // deleteStudentParentData.
        deleteAccountData(accountIds);
        deleteStudentActivityData(studentIds);
        deleteStudentTestData(studentIds);
        deleteStudentAssessmentData(studentIds);
        deleteStudentConfirmationTokenData(accountIds);
        deleteStudentDailyAppreciationData(studentIds);
        deleteStudentFavoriteData(studentIds);
        deleteStudentLessonRecordData(studentIds);
        deleteStudentMoodUpdateData(studentIds);
        deleteStudentNotificationData(studentIds);
        deleteStudentRelationshipSkillsUpdateData(studentIds);
        deleteStudentResponsibleDecisionMakingUpdateData(studentIds);
        deleteStudentSelfManagementUpdateData(studentIds);
        deleteStudentSharedYouthData(studentIds);
        deleteStudentSocialAwarenessUpdateData(studentIds);
        deleteStudentSocioEmotionalTestData(studentIds);
        deleteStudentStudentPushNotificationData(studentIds);
        deleteStudentWallPostData(studentIds);
        // The parents are removed only after their students' rows are gone, and the list holds
        // only parents none of whose students are kept.
        deleteStudentParentData(parentIds);
        deleteStudentBadgeData(studentIds);
        deleteStudentStreakData(studentIds);
        deleteStudentJournalData(studentIds);
        deleteStudentYouthSurveyChoiceData(studentIds);
    }

    private void deleteStudentYouthSurveyChoiceData(List<Long> studentIds) {
        try {
            youthSurveyChoiceRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parent accounts are read from the parent rows, so they must be collected before those rows
     * are deleted.
     */
    private void deleteStudentParentData(List<Long> parentIds) {
        try {
            // Parents without an account are skipped, so only real account ids reach the delete.
            List<Long> accountIds = parentRepository.findByParentIds(parentIds).stream().filter(parent -> parent.getAccount() != null).map(parent -> parent.getAccount().getAccount_id()).collect(Collectors.toList());
            deleteAccountData(accountIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even when the account step failed, so a parent row can be gone while its
            // account stays.
            parentRepository.deleteByParentIds(parentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the push notification rows that belong to the deleted students.
     */
    private void deleteStudentStudentPushNotificationData(List<Long> study_ids) {
        try {
            studentPushNotificationRepository.deleteByStudentIds(study_ids);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentSocialAwarenessUpdateData(List<Long> studentIds) {
        try {
            socialAwarenessUpdateRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentSharedYouthData(List<Long> studentIds) {
        try {
            sharedYouthRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentSelfManagementUpdateData(List<Long> studentIds) {
        try {
            selfManagementUpdateRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentResponsibleDecisionMakingUpdateData(List<Long> studentIds) {
        try {
            responsibleDecisionMakingUpdateRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentRelationshipSkillsUpdateData(List<Long> studentIds) {
        try {
            relationshipSkillsUpdateRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentNotificationData(List<Long> studentIds) {
        try {
            notificationRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentMoodUpdateData(List<Long> studentIds) {
        try {
            // The ids are passed as a HashSet, which also drops any repeated id.
            moodUpdateRepository.deleteByStudentIds(new HashSet<>(studentIds));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentLessonRecordData(List<Long> studentIds) {
        try {
            lessonRecordRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentFavoriteData(List<Long> studentIds) {
        try {
            favoriteRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentDailyAppreciationData(List<Long> studentIds) {
        try {
            dailyAppreciationRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentConfirmationTokenData(List<Long> accountIds) {
        try {
            confirmationTokenRepository.deleteByAccountIds(accountIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentAssessmentData(List<Long> studentIds) {
        try {
            assessmentRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentActivityData(List<Long> studentIds) {
        try {
            activityRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the student path and the parent path; each call deletes whatever account ids it is
     * given in one query.
     */
    private void deleteAccountData(List<Long> accountIds) {
        try {
            accountRepository.deleteByAccountIds(accountIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteStudentAccessCodeData(List<Long> studentIds) {
        try {
            accessCodeRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests and attachments are deleted by post id, so the posts are looked up first, while
     * they still exist.
     */
    private void deleteStudentWallPostData(List<Long> studentIds) {
        try {
            // If this lookup fails, neither requests nor attachments are deleted, but the posts
            // below still are.
            List<Long> wallPostIds = wallPostRepository.findByStudentIds(studentIds).stream().map(WallPost::getWall_post_id).collect(Collectors.toList());
            try {
                wallPostRequestRepository.deleteByWallPostIds(wallPostIds);
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                wallPostAttachmentRepository.deleteByWallPostIds(wallPostIds);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Posts go after their requests and attachments, and the reactions of these students
            // are removed last by student id.
            wallPostRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            wallPostReactionRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Answers hang off test result ids, so the results are read first and deleted only after their
     * answers.
     */
    private void deleteStudentSocioEmotionalTestData(List<Long> studentIds) {
        try {
            List<Long> socioEmotionalTestResultIds = socioEmotionalTestResultRepository.findByStudentIds(studentIds).stream().map(SocioEmotionalTestResult::getSocio_emotional_test_result_id).collect(Collectors.toList());
            try {
                socioEmotionalTestAnswerRepository.deleteBySocioEmotionalTestResultIds(socioEmotionalTestResultIds);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even when the answer step failed, in which case those answers outlive their
            // results.
            socioEmotionalTestResultRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Short URLs point at OTP rows, so the OTP ids are read by account, their short URLs are
     * deleted, and then the OTP rows go.
     */
    private void deleteShortenUrlData(List<Long> accountIds) {
        try {
            List<Long> student_profile_otp_ids = studentProfileOtpRepository.findByAccountIds(accountIds).stream().map(StudentProfileOtp::getStudent_profile_otp_id).collect(Collectors.toList());
            try {
                shortenUrlRepository.deleteByStudentProfileOtpIds(student_profile_otp_ids);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even if the lookup above failed, so the OTP rows are deleted either way.
            studentProfileOtpRepository.deleteByAccountIds(accountIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public, unlike most helpers here. Answers and grades are both deleted by the test result ids
     * read first; a failure in one does not skip the other, and the test results go last by
     * student id.
     */
    public void deleteStudentTestData(List<Long> studentIds) {
        try {
            List<Long> testResultsIds = testResultRepository.findByStudentIds(studentIds).stream().map(TestResult::getTest_result_id).collect(Collectors.toList());
            try {
                answerRepository.deleteByTestResultIds(testResultsIds);
            }catch (Exception e) {
                e.printStackTrace();
            }
            try {
                testResultGradeRepository.deleteByTestResultIds(testResultsIds);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            testResultRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void deleteStudentBadgeData(List<Long> studentIds) {
        try {
            studentBadgeRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void deleteStudentStreakData(List<Long> studentIds) {
        try {
            studentStreakRepository.deleteByStudentIds(studentIds);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void deleteStudentJournalData(List<Long> studentIds) {
        try {
            // Like the mood updates, the ids go in as a HashSet, so a repeated id is passed once.
            journalRepository.deleteByStudentIds(new HashSet<>(studentIds));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
