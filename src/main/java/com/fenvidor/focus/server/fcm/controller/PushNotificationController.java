/*
 * Exposes two POST endpoints under api/fcm that build per-account push notification DTOs and pass
 * them to PushNotificationService. The first endpoint only stamps a topic on each caller-supplied
 * DTO. The second works in stages: it resolves the target students, may force the socio-emotional
 * assessment for eligible ones, may save StudentPushNotification rows and flag new notifications
 * through StudentClient, pushes real-time messages, and then sends the push batch. Every topic is
 * built the same way: a fixed prefix, the account id, a fixed infix and the configured suffix.
 */
package com.fenvidor.focus.server.fcm.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;
import com.fenvidor.focus.server.fcm.request.SendFirebasePushNotificationRequest;
import com.fenvidor.focus.server.fcm.request.SendPushNotificationRequest;
import com.fenvidor.focus.server.fcm.service.PushNotificationService;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.notification.model.NotificationType;
import com.fenvidor.focus.server.socioemotionaltestresult.service.SocioEmotionalTestService;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.request.SetNewNotificationsRequest;
import com.fenvidor.focus.server.student.request.SetShouldForceSocioEmotionalAssessmentRequest;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.studentpushnotification.entity.StudentPushNotification;
import com.fenvidor.focus.server.studentpushnotification.repository.StudentPushNotificationRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/fcm")
public class PushNotificationController {

    /**
     * Suffix from the property app.firebase.topic that ends every topic this controller builds.
     * For example, account 5 with suffix S gets the fixed prefix, then 5, then the fixed infix,
     * then S.
     */
    @Value("${app.firebase.topic}")
    private String appFirebaseTopic;

    private final PushNotificationService pushNotificationService;
    private final StudentPushNotificationRepository studentPushNotificationRepository;
    private final RealTimeMessageService realTimeMessageService;
    private final StudentRepository studentRepository;
    private final SocioEmotionalTestService socioEmotionalTestService;
    private final ClassService classService;
    private final MessageService messageService;
    private final StandardJPARepository standardRepository;
    private final AuthService authService;
    private final StudentClient studentClient;

    public PushNotificationController(PushNotificationService pushNotificationService, StudentPushNotificationRepository studentPushNotificationRepository, RealTimeMessageService realTimeMessageService, StudentRepository studentRepository, SocioEmotionalTestService socioEmotionalTestService, ClassService classService, MessageService messageService, StandardJPARepository standardRepository, AuthService authService, StudentClient studentClient) {
        this.pushNotificationService = pushNotificationService;
        this.studentPushNotificationRepository = studentPushNotificationRepository;
        this.realTimeMessageService = realTimeMessageService;
        this.studentRepository = studentRepository;
        this.socioEmotionalTestService = socioEmotionalTestService;
        this.classService = classService;
        this.messageService = messageService;
        this.standardRepository = standardRepository;
        this.authService = authService;
        this.studentClient = studentClient;
    }

    /**
     * Sends caller-built DTOs as they are, except that each one's topic is overwritten from its
     * account id. A send failure here is not caught and reaches the caller.
     */
    @PostMapping("/send/firebase/notification")
    public ResponseEntity<Message> sendFirebasePushNotification(
            @RequestHeader(value = "Authorization") String token,
            @RequestBody SendFirebasePushNotificationRequest request) {

        // The emptiness check runs before the filtering below. A list whose entries are all
        // dropped therefore still passes, and an empty batch is sent.
        if (AppUtils.isNullOrEmpty(request.getPush_notifications()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Push Notification List Not Found!");

        // Removes, in the request's own list, entries whose account id is zero or negative. For
        // example, account ids 5, 0 and -2 leave only 5.
        request.getPush_notifications().removeIf(pushNotification -> pushNotification.getAccount_id() <= 0L);

        for (PushNotificationDTO pushNotification : request.getPush_notifications()) {
            String topic = "CLYMB_" + pushNotification.getAccount_id() + "_NOTIFICATION" + appFirebaseTopic;
            pushNotification.setTopic(topic);
        }

        pushNotificationService.sendPushNotifications(request.getPush_notifications());

        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * Sends one notification to a resolved set of students. With saveToDB the notification is also
     * stored and the students are flagged as having new notifications; without it only the push is
     * sent, with notification_id 0.
     */
    @PostMapping("/student/send/notification")
    public ResponseEntity<Message> sendDataNotification(@RequestHeader(value = "Authorization") String token,
            @RequestBody SendPushNotificationRequest request) {
        // Called before any student lookup; its return value is not used.
        this.authService.isAuthenticated(token);
        List<StudentView> studentViews;
        // Targets are chosen by the first field that is set, in this order: class_id,
        // instructor_id, a non-empty ids list, and finally every student.
        if (request.getClass_id() != null) {
            studentViews = classService.findStudentsByClassId(request.getClass_id());
        } else if (request.getInstructor_id() != null) {
            studentViews = studentRepository.findByInstructorId(request.getInstructor_id());
        } else if (request.getIds() != null && !request.getIds().isEmpty()) {
            studentViews = studentRepository.findByStudentIds(request.getIds());
        } else {
            studentViews = studentRepository.findAllOrderById();
        }
        if (AppUtils.isNullOrEmpty(studentViews))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("students.are.not.found"));

        //forcing the socio emotional assessment for students whose standard needs the socio emotional test
        if (request.getPush_notification() != null && request.getPush_notification().getScreen_type() != null && request.getPush_notification().getScreen_type().equals(NotificationType.SOCIO_EMOTIONAL_TEST)) {
            // Keeps only students with a positive standard_id whose standard row exists and whose
            // standard name is not in the excluded set. The excluded set is fetched again for each
            // student.
            studentViews = studentViews.stream().filter(studentView -> {
                Standard standard = standardRepository.findByStandardId(studentView.getStandard_id());
                return standard != null && studentView.getStandard_id() > 0L && !socioEmotionalTestService.getStandardNamesWhichNotNeedSocioEmotionalTest().contains(standard.getStandard_name());
            }).collect(Collectors.toList());
            // If no student needs the test, nothing is flagged, stored or sent, but the reply is
            // the same success message.
            if (studentViews.isEmpty()) {
                Message message = new Message();
                message.setMessage(messageService.getMessage("notification.has.been.sent"));
                return new ResponseEntity<>(message, HttpStatus.OK);
            }
            // The force flag is set for the filtered students before any notification is built. A
            // later failure does not undo it.
            studentClient.setShouldForceSocioEmotionalAssessment(SetShouldForceSocioEmotionalAssessmentRequest.builder()
                    .student_ids(
                            studentViews.stream()
                                    .map(StudentView::getStudent_id).collect(Collectors.toList())
                    )
                    .should_force_socio_emotional_assessment(true)
                    .build()
            );
        }

        List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();

        // The branch below reads request.getPush_notification() without a null check, so saving
        // requires that object to be present.
        if (request.isSaveToDB()) {
            // Uses the single shared row only when no targeting field was given and the screen
            // type is present and not SOCIO_EMOTIONAL_TEST. A targeted request, a null screen type
            // or a socio-emotional request falls to the per-student rows below.
            if ((AppUtils.isNullOrEmpty(request.getIds()) && request.getInstructor_id() == null && request.getClass_id() == null) &&
                    (
                            request.getPush_notification() != null && request.getPush_notification().getScreen_type() != null && !request.getPush_notification().getScreen_type().equals(NotificationType.SOCIO_EMOTIONAL_TEST)
                    )
            ) {
                // a single notification with student id 0 is stored for all students
                StudentPushNotification studentPushNotification = getStudentPushNotification(0L, request);
                studentPushNotificationRepository.save(studentPushNotification);
                // Reloads every student instead of reusing studentViews, so the shared row reaches
                // all students.
                List<StudentView> studentViewList = studentRepository.findAllOrderById();

                // Real-time messages go out right after the shared row is saved, before the push
                // batch is built.
                sendRealTimeNotificationToAllStudents(studentViewList, studentPushNotification.getTitle(), studentPushNotification.getMessage());

                Set<Long> account_ids = studentViewList.stream().map(StudentView::getAccount_id).collect(Collectors.toSet());

                for (StudentView studentView : studentViewList) {
                    // One DTO per student, all carrying the shared row's id and text but each with
                    // its own account topic and language.
                    PushNotificationDTO push_notification = PushNotificationDTO.builder()
                            .push_notification_id(0)
                            .account_id(studentView.getAccount_id())
                            .notification_id(studentPushNotification.getStudent_push_notification_id())
                            .topic("CLYMB_" + studentView.getAccount_id() + "_NOTIFICATION" + appFirebaseTopic)
                            .title(studentPushNotification.getTitle())
                            .message(studentPushNotification.getMessage())
                            .title_es(studentPushNotification.getTitle_es())
                            .message_es(studentPushNotification.getMessage_es())
                            .screen_type(studentPushNotification.getNotification_type())
                            .language(studentView.getLanguage())
                            .createdAt(studentPushNotification.getCreatedAt())
                            .build();
                    pushNotificationDTOS.add(push_notification);
                }

            } else {
                for (StudentView studentView : studentViews) {
                    // Saves a separate row per student, so each DTO's notification_id comes from
                    // that student's own saved entity.
                    StudentPushNotification studentPushNotification = getStudentPushNotification(studentView.getStudent_id(), request);
                    studentPushNotificationRepository.save(studentPushNotification);
                    PushNotificationDTO push_notification = PushNotificationDTO.builder()
                            .push_notification_id(0)
                            .account_id(studentView.getAccount_id())
                            .notification_id(studentPushNotification.getStudent_push_notification_id())
                            .topic("CLYMB_" + studentView.getAccount_id() + "_NOTIFICATION" + appFirebaseTopic)
                            .title(studentPushNotification.getTitle())
                            .message(studentPushNotification.getMessage())
                            .title_es(studentPushNotification.getTitle_es())
                            .message_es(studentPushNotification.getMessage_es())
                            .screen_type(studentPushNotification.getNotification_type())
                            .language(studentView.getLanguage())
                            .createdAt(studentPushNotification.getCreatedAt())
                            .build();
                    pushNotificationDTOS.add(push_notification);
                }

                // Uses the title and message straight from the request, which match what
                // getStudentPushNotification copied into each row.
                sendRealTimeNotificationToAllStudents(studentViews, request.getPush_notification().getTitle(), request.getPush_notification().getMessage());
            }
            // Flags new notifications for studentViews. In the shared-row branch this is the list
            // from the earlier lookup, not the reloaded one.
            studentClient.setNewNotifications(SetNewNotificationsRequest.builder()
                    .student_ids(
                            studentViews.stream()
                                    .map(StudentView::getStudent_id).collect(Collectors.toList())
                    )
                    .new_notifications(true)
                    .build()
            );
        } else {
            // Without saving, nothing is stored. Text, screen type and createdAt come from the
            // request, so request.getPush_notification() must be non-null here as well.
            for (StudentView studentView : studentViews) {
                PushNotificationDTO push_notification = PushNotificationDTO.builder()
                        .push_notification_id(0)
                        .account_id(studentView.getAccount_id())
                        .notification_id(0)
                        .topic("CLYMB_" + studentView.getAccount_id() + "_NOTIFICATION" + appFirebaseTopic)
                        .title(request.getPush_notification().getTitle())
                        .message(request.getPush_notification().getMessage())
                        .title_es(request.getPush_notification().getTitle_es())
                        .message_es(request.getPush_notification().getMessage_es())
                        .screen_type(request.getPush_notification().getScreen_type())
                        .language(studentView.getLanguage())
                        .createdAt(request.getPush_notification().getCreatedAt())
                        .build();
                pushNotificationDTOS.add(push_notification);
            }
        }
        // A send failure is only printed. The response below is still 200 with the sent message.
        try {
            pushNotificationService.sendPushNotifications(pushNotificationDTOS);
        }catch (Exception e){
            e.printStackTrace();
        }
        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * Builds an unsaved row from the request's push_notification for one student id, where 0 means
     * the row applies to all students. It copies type, titles and messages in both languages;
     * createdAt and the id are not set here.
     */
    private static StudentPushNotification getStudentPushNotification(long student_id, SendPushNotificationRequest request) {
        StudentPushNotification studentNotificationTemplate = new StudentPushNotification();
        studentNotificationTemplate.setStudent_id(student_id);
        studentNotificationTemplate.setNotification_type(request.getPush_notification().getScreen_type());
        studentNotificationTemplate.setTitle(request.getPush_notification().getTitle());
        studentNotificationTemplate.setMessage(request.getPush_notification().getMessage());
        studentNotificationTemplate.setTitle_es(request.getPush_notification().getTitle_es());
        studentNotificationTemplate.setMessage_es(request.getPush_notification().getMessage_es());
        return studentNotificationTemplate;
    }

    /**
     * All students share one try block. The first exception stops the loop, so later students get
     * no real-time message, and the exception is printed rather than thrown.
     */
    private void sendRealTimeNotificationToAllStudents(List<StudentView> studentViews, String title, String message) {
        try {
            for (StudentView studentView : studentViews) {
                realTimeMessageService.sendTitleAndMessage(studentView.getStudent_id(), title, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
