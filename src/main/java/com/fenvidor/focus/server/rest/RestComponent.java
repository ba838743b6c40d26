/*
 * Wraps fifteen Feign clients behind plain Java methods. Callers pass ids, flags or ready request
 * objects; each method builds the client's request with its builder, makes exactly one client
 * call, and returns the reply unchanged. Some lookups short-circuit before any request is made.
 * getStudentIdsByClassIds and the mood update call reshape their collections on the way. The class
 * holds no state beyond the injected clients.
 */
package com.fenvidor.focus.server.rest;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.accesscode.request.UpdateInstructorIdAndParentIdByStudentIdRequest;
import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.account.request.GetEmailByAccountIdRequest;
import com.fenvidor.focus.server.account.response.GetEmailByAccountIdResponse;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.avatar.dto.AvatarDTO;
import com.fenvidor.focus.server.avatar.request.GetByAvatarIdRequest;
import com.fenvidor.focus.server.client.AccessCodeClient;
import com.fenvidor.focus.server.client.AccountClient;
import com.fenvidor.focus.server.client.AvatarClient;
import com.fenvidor.focus.server.client.CorporateClient;
import com.fenvidor.focus.server.client.InstructorClient;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.NotificationClient;
import com.fenvidor.focus.server.client.ParentClient;
import com.fenvidor.focus.server.client.PushNotificationClient;
import com.fenvidor.focus.server.client.StandardClient;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.client.StudentGroupClient;
import com.fenvidor.focus.server.client.StudentPushNotificationClient;
import com.fenvidor.focus.server.client.WallPostClient;
import com.fenvidor.focus.server.client.WallPostRestrictionClient;
import com.fenvidor.focus.server.config.FeignAuthorizationInterceptor;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.request.SetNewNotificationsForCorporateRequest;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.fcm.request.SendFirebasePushNotificationRequest;
import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.request.GetInstructorByIdRequest;
import com.fenvidor.focus.server.instructor.request.SetNewNotificationsForInstructorRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByStudentIdsRequest;
import com.fenvidor.focus.server.notification.request.ReviewWOWPostNotification;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.request.CreateParentRequest;
import com.fenvidor.focus.server.parent.request.GetByParentIdRequest;
import com.fenvidor.focus.server.parent.request.SetNewNotificationsForParentRequest;
import com.fenvidor.focus.server.parent.request.UpdateParentRequest;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.student.request.GetStudentRequest;
import com.fenvidor.focus.server.student.request.GetStudentsByIdsRequest;
import com.fenvidor.focus.server.student.request.SetNewNotificationsRequest;
import com.fenvidor.focus.server.studentgroup.request.GetStudentsByGroupIdsRequest;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotifications;
import com.fenvidor.focus.server.studentpushnotification.request.WOWReactionNotification;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;
import com.fenvidor.focus.server.wallpost.request.SyncByStudentIdRequest;
import com.fenvidor.focus.server.wallpostreaction.response.IsBlockedResponse;
import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Cross-module calls of the older services, each handed to its twin in the Feign clients. The
 * clients call this same server; FeignAuthorizationInterceptor adds the caller's Authorization.
 * Lookups by an absent (null) id answer null.
 */
@Component
public class RestComponent {

    /**
     * Every field is a Feign client injected through the constructor. No reply is cached, so each
     * method call is a fresh request.
     */
    private final StudentClient studentClient;
    private final StudentGroupClient studentGroupClient;
    private final ParentClient parentClient;
    private final InstructorClient instructorClient;
    private final CorporateClient corporateClient;
    private final PushNotificationClient pushNotificationClient;
    private final StandardClient standardClient;
    private final AccountClient accountClient;
    private final AccessCodeClient accessCodeClient;
    private final AvatarClient avatarClient;
    private final WallPostClient wallPostClient;
    private final WallPostRestrictionClient wallPostRestrictionClient;
    private final StudentPushNotificationClient studentPushNotificationClient;
    private final NotificationClient notificationClient;
    private final MoodUpdateClient moodUpdateClient;

    public RestComponent(StudentClient studentClient, StudentGroupClient studentGroupClient, ParentClient parentClient,
                         InstructorClient instructorClient, CorporateClient corporateClient,
                         PushNotificationClient pushNotificationClient, StandardClient standardClient,
                         AccountClient accountClient, AccessCodeClient accessCodeClient, AvatarClient avatarClient,
                         WallPostClient wallPostClient, WallPostRestrictionClient wallPostRestrictionClient,
                         StudentPushNotificationClient studentPushNotificationClient,
                         NotificationClient notificationClient, MoodUpdateClient moodUpdateClient) {
        this.studentClient = studentClient;
        this.studentGroupClient = studentGroupClient;
        this.parentClient = parentClient;
        this.instructorClient = instructorClient;
        this.corporateClient = corporateClient;
        this.pushNotificationClient = pushNotificationClient;
        this.standardClient = standardClient;
        this.accountClient = accountClient;
        this.accessCodeClient = accessCodeClient;
        this.avatarClient = avatarClient;
        this.wallPostClient = wallPostClient;
        this.wallPostRestrictionClient = wallPostRestrictionClient;
        this.studentPushNotificationClient = studentPushNotificationClient;
        this.notificationClient = notificationClient;
        this.moodUpdateClient = moodUpdateClient;
    }

    // Student

    public Student getStudentById(Long student_id) {
        if (student_id == null) return null;
        // Answers the Student entity form, while getStudentByStudentId answers the StudentCoreDTO
        // form through a different client method.
        return studentClient.getStudentById(GetStudentRequest.builder().student_id(student_id).build());
    }

    public StudentCoreDTO getStudentByStudentId(Long student_id) {
        if (student_id == null) return null;
        return studentClient.getByStudentId(GetByStudentIdRequest.builder().student_id(student_id).build());
    }

    public List<StudentCoreDTO> getStudentsByIds(List<Long> ids) {
        // No guard here: ids go into the request as given, null or empty included.
        return studentClient.getStudentsByIds(GetStudentsByIdsRequest.builder().ids(ids).build());
    }

    public void setNewNotificationsForStudent(List<Long> student_ids, boolean new_notifications) {
        // One request sets the same new_notifications flag for every listed student.
        studentClient.setNewNotifications(SetNewNotificationsRequest.builder()
                .student_ids(student_ids).new_notifications(new_notifications).build());
    }

    /** Always a modifiable set (callers add to it); empty when no class is given. */
    public Set<Long> getStudentIdsByClassIds(List<Long> class_ids) {
        // Created before the guard so that even the early return is a new modifiable set.
        Set<Long> student_ids = new HashSet<>();
        if (class_ids == null || class_ids.isEmpty()) return student_ids;
        // Class ids are sent as group ids. A null reply leaves the set empty, and duplicate
        // student ids from the reply collapse into one.
        List<Long> found = studentGroupClient.getStudentIdsByGroupIds(GetStudentsByGroupIdsRequest.builder()
                .group_ids(class_ids).build());
        if (found != null) student_ids.addAll(found);
        return student_ids;
    }

    // Parent

    public Parent getParentById(Long parent_id) {
        if (parent_id == null) return null;
        // Uses the shared GetByIdRequest with id and answers the Parent entity.
        // getParentCoreDTOById uses GetByParentIdRequest and answers the core DTO form.
        return parentClient.getParentById(GetByIdRequest.builder().id(parent_id).build());
    }

    public ParentCoreDTO getParentCoreDTOById(Long parent_id) {
        if (parent_id == null) return null;
        return parentClient.getById(GetByParentIdRequest.builder().parent_id(parent_id).build());
    }

    public void setNewNotificationsForParent(List<Long> parent_ids, boolean new_notifications) {
        // Same list-and-flag request shape as the student variant, sent to the parent client.
        parentClient.setNewNotifications(SetNewNotificationsForParentRequest.builder()
                .parent_ids(parent_ids).new_notifications(new_notifications).build());
    }

    public Parent createParent(long school_id, String country_code, String phone, String email) {
        // The four values go into the builder as given, nulls included; the created Parent comes
        // back from the client.
        return parentClient.createParent(CreateParentRequest.builder()
                .school_id(school_id).country_code(country_code).phone(phone).email(email).build());
    }

    public Parent updateParent(long parent_id, String country_code, String phone, String email) {
        // parent_id is primitive, so there is no null short-circuit; the contact fields are passed
        // to the builder even when null.
        return parentClient.updateParent(UpdateParentRequest.builder()
                .parent_id(parent_id).country_code(country_code).phone(phone).email(email).build());
    }

    // Instructor

    public Instructor getInstructorById(Long instructor_id) {
        if (instructor_id == null) return null;
        // Both instructor lookups build the same GetInstructorByIdRequest and differ only in the
        // client method and the returned type.
        return instructorClient.getInstructorById(GetInstructorByIdRequest.builder().id(instructor_id).build());
    }

    public InstructorDTO getInstructorDTOById(Long instructor_id) {
        if (instructor_id == null) return null;
        return instructorClient.getById(GetInstructorByIdRequest.builder().id(instructor_id).build());
    }

    public void setNewNotificationsForInstructor(long instructor_id, boolean new_notifications) {
        // Takes a single instructor per call, unlike the student and parent variants that take a
        // list of ids.
        instructorClient.setNewNotificationsForInstructor(SetNewNotificationsForInstructorRequest.builder()
                .instructor_id(instructor_id).new_notifications(new_notifications).build());
    }

    // Corporate

    public Corporate getCorporateById(long corporate_id) {
        // The id is primitive, so unlike most lookups here there is no null short-circuit.
        return corporateClient.getById(GetByIdRequest.builder().id(corporate_id).build());
    }

    public void setNewNotificationsForCorporate(long corporate_id, boolean new_notifications) {
        corporateClient.setNewNotifications(SetNewNotificationsForCorporateRequest.builder()
                .corporate_id(corporate_id).new_notifications(new_notifications).build());
    }

    // Push notifications

    public Message sendFirebasePushNotification(SendFirebasePushNotificationRequest request) {
        // Passes the caller's request object through unchanged and returns the push client's
        // Message.
        return pushNotificationClient.sendFirebasePushNotification(request);
    }

    public Message wowReaction(WOWReactionNotification request) {
        // The three WOW notification methods go to studentPushNotificationClient, while
        // reviewWOWPost goes to notificationClient.
        return studentPushNotificationClient.wowReaction(request);
    }

    public Message wowPostUnacceptableContent(WOWPostUnacceptableContentNotification request) {
        return studentPushNotificationClient.wowPostUnacceptableContent(request);
    }

    public Message wowPostUnacceptableContents(WOWPostUnacceptableContentNotifications request) {
        return studentPushNotificationClient.wowPostUnacceptableContents(request);
    }

    public Message reviewWOWPost(ReviewWOWPostNotification request) {
        return notificationClient.reviewWOWPost(request);
    }

    // Standard

    public StandardDTO getStandardById(Long standard_id) {
        if (standard_id == null) return null;
        return standardClient.getById(GetByStandardIdRequest.builder().standard_id(standard_id).build());
    }

    public Set<Long> get3_5StandardIds() {
        // Returns the client's set directly, the same call the responsible decision making service
        // makes on its own StandardClient.
        return standardClient.get3_5StandardIds();
    }

    public Set<Long> get6_12StandardIds() {
        return standardClient.get6_12StandardIds();
    }

    // Account

    public AccountDTO getAccountByToken(String token) {
        // The token is passed straight to the client with no null check and no request wrapper.
        return accountClient.getByToken(token);
    }

    public AccountDTO getAccountById(Long account_id) {
        if (account_id == null) return null;
        return accountClient.getById(GetEmailByAccountIdRequest.builder().account_id(account_id).build());
    }

    public GetEmailByAccountIdResponse getEmailByAccountId(long account_id) {
        // Passes the current Authorization as an explicit argument alongside the request body.
        return accountClient.getEmailByAccountId(FeignAuthorizationInterceptor.currentAuthorization(),
                GetEmailByAccountIdRequest.builder().account_id(account_id).build());
    }

    // Avatar, access code, wall

    public AvatarDTO getAvatarById(Long avatar_id) {
        if (avatar_id == null) return null;
        return avatarClient.getById(GetByAvatarIdRequest.builder().avatar_id(avatar_id).build());
    }

    public AccessCodeDTO getAccessCodeByStudentId(Long student_id) {
        if (student_id == null) return null;
        // Reuses the student module's GetByStudentIdRequest for the access code client.
        return accessCodeClient.getByStudentId(GetByStudentIdRequest.builder().student_id(student_id).build());
    }

    public void updateAccessCodeInstructorIdAndParentIdByStudentId(long instructor_id, long parent_id, long student_id) {
        // The builder names each field, so the differing argument order cannot swap the three ids.
        accessCodeClient.updateInstructorIdAndParentIdByStudentId(UpdateInstructorIdAndParentIdByStudentIdRequest.builder()
                .student_id(student_id).instructor_id(instructor_id).parent_id(parent_id).build());
    }

    public void syncWallPostRequests(long student_id, long instructor_id, long parent_id) {
        // Like the access code update above, this sends one request carrying the student,
        // instructor and parent ids together.
        wallPostClient.syncByStudentId(SyncByStudentIdRequest.builder()
                .student_id(student_id).instructor_id(instructor_id).parent_id(parent_id).build());
    }

    public IsBlockedResponse isBlocked(long student_id) {
        // Both restriction calls send a WallPostRestrictionDTO holding only student_id; its other
        // fields keep the builder's defaults.
        return wallPostRestrictionClient.isBlocked(WallPostRestrictionDTO.builder().student_id(student_id).build());
    }

    public void incrementCount(long student_id) {
        wallPostRestrictionClient.incrementCount(WallPostRestrictionDTO.builder().student_id(student_id).build());
    }

    // Mood update

    public EmotionsByStandards getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(Collection<Long> student_ids,
                                                                                             Date fromDate, Date toDate) {
        // Any collection is copied into a HashSet, so duplicate ids are sent once and their order
        // is lost. A null collection stays null rather than becoming an empty set.
        return moodUpdateClient.getSelfAwarenessByStudentIds2(GetSelfAwarenessByStudentIdsRequest.builder()
                .student_ids(student_ids == null ? null : new HashSet<>(student_ids))
                .fromDate(fromDate).toDate(toDate).build());
    }
}
