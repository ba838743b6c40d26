/*
 * Creates student notifications for WOW posts, badges, streaks, WOW reactions and
 * unacceptable-content warnings, and serves a student's notification list with its viewed state.
 * Each sender builds a StudentPushNotification with English and Spanish texts. Most senders skip
 * saving it for demo students, while wowPostNotification always saves. Each sender then sends the
 * title and message over the real-time channel, raises the student's new-notification flag through
 * RestComponent, and asks RestComponent to send a Firebase push built from the same entity. Texts
 * come from fixed strings, the Configuration row, MessageService's Message or the request itself.
 * Reading a page through getByStudentId marks its unviewed entries as viewed; a background thread
 * then persists that and clears the new-notification flag once no unread entries remain.
 */
package com.fenvidor.focus.server.studentpushnotification.service;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;
import com.fenvidor.focus.server.fcm.request.SendFirebasePushNotificationRequest;
import com.fenvidor.focus.server.message.entity.Message;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.notification.model.NotificationType;
import com.fenvidor.focus.server.notification.request.SetNotificationViewedRequest;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.studentpushnotification.entity.StudentPushNotification;
import com.fenvidor.focus.server.studentpushnotification.repository.StudentPushNotificationRepository;
import com.fenvidor.focus.server.studentpushnotification.request.BadgeReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.StreakReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotifications;
import com.fenvidor.focus.server.studentpushnotification.request.WOWReactionNotification;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.model.Reaction;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring service whose only state is the five constructor-injected collaborators below, so calls
 * share nothing but the repositories and remote components.
 */
@Service
public class StudentPushNotificationServiceImpl implements StudentPushNotificationService {
    private final MessageService messageService;
    private final ConfigurationRepository configurationRepository;
    /**
     * Store for StudentPushNotification rows; badgeReceived, streakReceived, wowReaction,
     * deliverToStudent and wowPostUnacceptableContents skip writing here for demo students.
     */
    private final StudentPushNotificationRepository studentPushNotificationRepository;
    private final RealTimeMessageService realTimeMessageService;
    /**
     * Remote calls for the student new-notification flag, the Firebase push send and the student
     * lookup used by the bulk warning.
     */
    private final RestComponent restComponent;

    public StudentPushNotificationServiceImpl(MessageService messageService,
                                              ConfigurationRepository configurationRepository,
                                              StudentPushNotificationRepository studentPushNotificationRepository,
                                              RealTimeMessageService realTimeMessageService,
                                              RestComponent restComponent) {
        this.messageService = messageService;
        this.configurationRepository = configurationRepository;
        this.studentPushNotificationRepository = studentPushNotificationRepository;
        this.realTimeMessageService = realTimeMessageService;
        this.restComponent = restComponent;
    }

    /**
     * Creates the WOW post notification only when the student has no WOW_POST row yet; otherwise
     * the call does nothing. Title and message in both languages come from the Configuration row.
     * The row is saved before the push is built, so the push carries whatever id and creation time
     * the saved entity holds.
     */
    @Override
    public void wowPostNotification(long student_id, long account_id, String language) {
        if (studentPushNotificationRepository.findByStudentIdAndNotificationType(student_id, NotificationType.WOW_POST.toString()) == null) {
            Configuration configuration = configurationRepository.getConfiguration();
            StudentPushNotification studentPushNotification = new StudentPushNotification();
            studentPushNotification.setStudent_id(student_id);
            studentPushNotification.setNotification_type(NotificationType.WOW_POST);
            studentPushNotification.setTitle(configuration.getWow_post_title());
            studentPushNotification.setMessage(configuration.getWow_post_message());
            studentPushNotification.setTitle_es(configuration.getWow_post_title_es());
            studentPushNotification.setMessage_es(configuration.getWow_post_message_es());

            studentPushNotificationRepository.save(studentPushNotification);

            List<Long> student_ids = new ArrayList<>();
            student_ids.add(student_id);
            // Raises the student's new-notification flag (true) before the real-time message goes
            // out; the one-element list is the shape RestComponent takes.
            restComponent.setNewNotificationsForStudent(student_ids, true);

            // This call is outside the try. If it fails, the exception reaches the caller after
            // the row is saved and the flag raised, and no Firebase push is sent.
            realTimeMessageService.sendTitleAndMessage(student_id, studentPushNotification.getTitle(), studentPushNotification.getMessage());
            try {
                List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
                // push_notification_id is 0 for every push built in this class, and
                // notification_id links the push to the entity. Errors while building or sending
                // are printed and swallowed, so the saved row stays.
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L)
                        .notification_id(studentPushNotification.getStudent_push_notification_id())
                        .account_id(account_id)
                        .format_text(studentPushNotification.getFormat_text())
                        .title(studentPushNotification.getTitle())
                        .title_es(studentPushNotification.getTitle_es())
                        .message(studentPushNotification.getMessage())
                        .message_es(studentPushNotification.getMessage_es())
                        .screen_type(studentPushNotification.getNotification_type())
                        .language(language)
                        .createdAt(studentPushNotification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
                restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                        .push_notifications(pushNotificationDTOS).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the repository query yields a row for this student and that row is
     * still unviewed; no row means false.
     */
    @Override
    public boolean isThereNewNotificationAvailable(long student_id) {
        StudentPushNotification studentPushNotification = studentPushNotificationRepository
                .findTopFirstGreaterThanEqualToStudentApproveDateAndStudentId(student_id);
        return studentPushNotification != null && !studentPushNotification.isViewed();
    }

    /**
     * Handles a batch in three passes. First it builds one entity per request and collects the
     * student ids. Next it saves the non-demo entities in one saveAll and flags every id. Last it
     * sends real-time messages per entity and one Firebase request holding every push. A failure
     * for one student's real-time message or DTO is printed and the loop goes on. Example:
     * requests for students 5 (demo) and 7 give two entities; only 7's is saved, and both are
     * flagged and pushed.
     */
    @Override
    public void badgeReceived(List<BadgeReceivedNotification> badgeReceivedNotifications) {
        List<StudentPushNotification> studentPushNotifications = new ArrayList<>();
        List<Long> student_ids = new ArrayList<>();
        // Ids of students whose request is marked demo. The save filter drops every entity with
        // such an id, so a student listed once as demo and once not gets neither entity saved.
        List<Long> student_ids_demo = new ArrayList<>();
        for (var badgeReceivedNotification : badgeReceivedNotifications) {
            StudentPushNotification studentPushNotification = new StudentPushNotification();
            studentPushNotification.setStudent_id(badgeReceivedNotification.getStudent_id());
            studentPushNotification.setNotification_type(NotificationType.BADGE_RECEIVED);
            studentPushNotification.setTitle("Badge Received");
            studentPushNotification.setTitle_es("Insignia Recibida");
            studentPushNotification.setMessage("gave you a badge: " + badgeReceivedNotification.getTitle());
            studentPushNotification.setMessage_es("te dio una insignia: " + badgeReceivedNotification.getTitle_es());
            studentPushNotification.setFormat_text(badgeReceivedNotification.getFormat_text());
            studentPushNotifications.add(studentPushNotification);

            student_ids.add(badgeReceivedNotification.getStudent_id());
            if (badgeReceivedNotification.isDemo()) {
                student_ids_demo.add(badgeReceivedNotification.getStudent_id());
            }
        }
        // Notifications for demo students are sent but not persisted
        studentPushNotificationRepository.saveAll(studentPushNotifications.stream().filter(s -> !student_ids_demo.contains(s.getStudent_id()))
                .collect(Collectors.toList()));
        // Flags every listed student, demo ones included, with duplicates passed on as they are.
        restComponent.setNewNotificationsForStudent(student_ids, true);
        List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();

        // Every built entity is sent, demo ones included. The real-time text joins format_text and
        // message with a space: format_text X and badge title Reader give "X gave you a badge:
        // Reader".
        for (var studentPushNotification : studentPushNotifications) {
            try {
                realTimeMessageService.sendTitleAndMessage(studentPushNotification.getStudent_id(),
                        studentPushNotification.getTitle(), studentPushNotification.getFormat_text() + " " + studentPushNotification.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Account id and language come from the first request found for this student. If a
                // student has several requests in the batch, every push for them uses that same
                // request's values.
                var badgeReceivedNotification = badgeReceivedNotifications.stream()
                        .filter(b -> b.getStudent_id() == studentPushNotification.getStudent_id()).findAny().orElse(null);
                if (badgeReceivedNotification != null) {
                    PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                            .push_notification_id(0L)
                            .notification_id(studentPushNotification.getStudent_push_notification_id())
                            .account_id(badgeReceivedNotification.getAccount_id())
                            .format_text(studentPushNotification.getFormat_text())
                            .title(studentPushNotification.getTitle())
                            .title_es(studentPushNotification.getTitle_es())
                            .message(studentPushNotification.getMessage())
                            .message_es(studentPushNotification.getMessage_es())
                            .screen_type(studentPushNotification.getNotification_type())
                            .language(badgeReceivedNotification.getLanguage())
                            .createdAt(studentPushNotification.getCreatedAt())
                            .build();
                    pushNotificationDTOS.add(pushNotificationDTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One Firebase request covers the whole batch and is sent even when the list is empty;
        // failures are printed, not thrown.
        try {
            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-student version of the badge flow with fixed streak texts. A demo request is not
     * saved and gets its creation time set here instead. The real-time message goes out before the
     * flag, and neither step is guarded, so a failure in either stops the method before the push.
     */
    @Override
    public void streakReceived(StreakReceivedNotification streakReceivedNotification) {
        StudentPushNotification studentPushNotification = new StudentPushNotification();
        studentPushNotification.setStudent_id(streakReceivedNotification.getStudent_id());
        studentPushNotification.setNotification_type(NotificationType.STREAK_RECEIVED);
        studentPushNotification.setTitle("Streak Achieved");
        studentPushNotification.setTitle_es("Racha de logros");
        // Example: title "7 days" gives "You have achieved a new streak: 7 days".
        studentPushNotification.setMessage("You have achieved a new streak: " + streakReceivedNotification.getTitle());
        studentPushNotification.setMessage_es("Has conseguido una nueva racha: " + streakReceivedNotification.getTitle_es());

        if (streakReceivedNotification.isDemo()) {
            studentPushNotification.setCreatedAt(new Date());
        } else {
            studentPushNotificationRepository.save(studentPushNotification);
        }

        realTimeMessageService.sendTitleAndMessage(studentPushNotification.getStudent_id(),
                studentPushNotification.getTitle(), studentPushNotification.getMessage());

        List<Long> student_ids = new ArrayList<>();
        student_ids.add(studentPushNotification.getStudent_id());
        restComponent.setNewNotificationsForStudent(student_ids, true);

        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
            PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                    .push_notification_id(0L)
                    .notification_id(studentPushNotification.getStudent_push_notification_id())
                    .account_id(streakReceivedNotification.getAccount_id())
                    .format_text(studentPushNotification.getFormat_text())
                    .title(studentPushNotification.getTitle())
                    .title_es(studentPushNotification.getTitle_es())
                    .message(studentPushNotification.getMessage())
                    .message_es(studentPushNotification.getMessage_es())
                    .screen_type(studentPushNotification.getNotification_type())
                    .language(streakReceivedNotification.getLanguage())
                    .createdAt(studentPushNotification.getCreatedAt())
                    .build();
            pushNotificationDTOS.add(pushNotificationDTO);
            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a WOW reaction notification whose English and Spanish messages show the reaction as
     * an HTML emoji entity and quote the post text when present. Example: THUMBS_UP with text "My
     * trip" gives "reacted &#x1F44D on your WoW post: My trip". Save, real-time send, flag and
     * push then follow the same order as streakReceived.
     */
    @Override
    public void wowReaction(WOWReactionNotification wowReactionNotification) {
        StudentPushNotification studentPushNotification = new StudentPushNotification();
        studentPushNotification.setStudent_id(wowReactionNotification.getStudent_id());
        studentPushNotification.setNotification_type(NotificationType.WOW_REACTION);
        studentPushNotification.setTitle("Received reaction on WoW Post");
        // getReactionCodeByReaction is called once per language. A string that is not a Reaction
        // constant makes valueOf throw here, before anything is saved or sent.
        String message = "reacted " + getReactionCodeByReaction(wowReactionNotification.getReaction());
        // Null or empty text drops the quoted part; the English fallback ends without a period,
        // the Spanish one with a period.
        if (!AppUtils.isNullOrEmpty(wowReactionNotification.getText())) {
            message = message + " on your WoW post: " + wowReactionNotification.getText();
        } else {
            message = message + " on your WoW post";
        }
        studentPushNotification.setMessage(message);
        studentPushNotification.setTitle_es("Recibiste una reacción en tu publicación del Muro de las Maravillas.");
        String message_es = "reaccionó " + getReactionCodeByReaction(wowReactionNotification.getReaction());
        if (!AppUtils.isNullOrEmpty(wowReactionNotification.getText())) {
            message_es = message_es + " en tu publicación del Muro de las Maravillas: " + wowReactionNotification.getText();
        } else {
            message_es = message_es + " en tu publicación del Muro de las Maravillas.";
        }
        studentPushNotification.setMessage_es(message_es);
        studentPushNotification.setFormat_text(wowReactionNotification.getFormat_text());

        // Demo reactions are not stored; their creation time is filled in here so the push DTO
        // still gets a date.
        if (!wowReactionNotification.isDemo()) {
            studentPushNotificationRepository.save(studentPushNotification);
        } else {
            studentPushNotification.setCreatedAt(new Date());
        }

        realTimeMessageService.sendTitleAndMessage(wowReactionNotification.getStudent_id(),
                studentPushNotification.getTitle(), studentPushNotification.getMessage());

        List<Long> student_ids = new ArrayList<>();
        student_ids.add(studentPushNotification.getStudent_id());
        restComponent.setNewNotificationsForStudent(student_ids, true);

        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
            PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                    .push_notification_id(0L)
                    .notification_id(studentPushNotification.getStudent_push_notification_id())
                    .account_id(wowReactionNotification.getAccount_id())
                    .format_text(studentPushNotification.getFormat_text())
                    .title(studentPushNotification.getTitle())
                    .title_es(studentPushNotification.getTitle_es())
                    .message(studentPushNotification.getMessage())
                    .message_es(studentPushNotification.getMessage_es())
                    .screen_type(studentPushNotification.getNotification_type())
                    .language(wowReactionNotification.getLanguage())
                    .createdAt(studentPushNotification.getCreatedAt())
                    .build();
            pushNotificationDTOS.add(pushNotificationDTO);
            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps a reaction name to its HTML emoji entity; unknown reactions keep their name
    private String getReactionCodeByReaction(String reactionText) {
        // Enum.valueOf needs the exact, case-sensitive constant name; null throws
        // NullPointerException and an unknown name throws IllegalArgumentException.
        Reaction reaction = Reaction.valueOf(reactionText);
        if (reaction.equals(Reaction.STAR)) {
            reactionText = "&#x2B50";
        } else if (reaction.equals(Reaction.EXCITED)) {
            reactionText = "&#x1F60D";
        } else if (reaction.equals(Reaction.LAUGHTER)) {
            reactionText = "&#x1F602";
        } else if (reaction.equals(Reaction.THUMBS_UP)) {
            reactionText = "&#x1F44D";
        } else if (reaction.equals(Reaction.CELEBRATION)) {
            reactionText = "&#x1f973";
        }
        return reactionText;
    }

    /**
     * Warns one student using the single-post unacceptable-content title and message from
     * MessageService's Message. format_text is never set on this entity.
     */
    @Override
    public void wowPostUnacceptableContent(WOWPostUnacceptableContentNotification wowPostUnacceptableContentNotification) {
        Message message = messageService.getMessage();
        StudentPushNotification studentPushNotification = new StudentPushNotification();
        studentPushNotification.setStudent_id(wowPostUnacceptableContentNotification.getStudent_id());
        studentPushNotification.setNotification_type(NotificationType.WOW_POST_UNACCEPTABLE_CONTENT);
        studentPushNotification.setTitle(message.getUnacceptable_content_title());
        studentPushNotification.setTitle_es(message.getUnacceptable_content_title_es());
        studentPushNotification.setMessage(message.getUnacceptable_content_message());
        studentPushNotification.setMessage_es(message.getUnacceptable_content_message_es());

        // deliverToStudent runs the save, real-time, flag and push steps shared with wowPostWorn.
        deliverToStudent(studentPushNotification, wowPostUnacceptableContentNotification);
    }

    // Saves (unless demo), then tells the student in real time, flags new notifications and pushes it.
    private void deliverToStudent(StudentPushNotification studentPushNotification,
                                  WOWPostUnacceptableContentNotification wowPostUnacceptableContentNotification) {
        // The request's demo flag decides persistence; a demo entity gets its creation time here
        // instead of being saved.
        if (!wowPostUnacceptableContentNotification.isDemo()) {
            studentPushNotificationRepository.save(studentPushNotification);
        } else {
            studentPushNotification.setCreatedAt(new Date());
        }

        // The recipient is the request's student id, which both callers have already copied into
        // the entity.
        realTimeMessageService.sendTitleAndMessage(wowPostUnacceptableContentNotification.getStudent_id(),
                studentPushNotification.getTitle(), studentPushNotification.getMessage());

        List<Long> student_ids = new ArrayList<>();
        student_ids.add(wowPostUnacceptableContentNotification.getStudent_id());
        restComponent.setNewNotificationsForStudent(student_ids, true);

        // Push errors are printed and swallowed; a real-time or flag failure above is not caught
        // and ends the call before the push.
        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
            PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                    .push_notification_id(0L)
                    .notification_id(studentPushNotification.getStudent_push_notification_id())
                    .account_id(wowPostUnacceptableContentNotification.getAccount_id())
                    .format_text(studentPushNotification.getFormat_text())
                    .title(studentPushNotification.getTitle())
                    .title_es(studentPushNotification.getTitle_es())
                    .message(studentPushNotification.getMessage())
                    .message_es(studentPushNotification.getMessage_es())
                    .screen_type(studentPushNotification.getNotification_type())
                    .language(wowPostUnacceptableContentNotification.getLanguage())
                    .createdAt(studentPushNotification.getCreatedAt())
                    .build();
            pushNotificationDTOS.add(pushNotificationDTO);
            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entity and push carry the WOW_DELETION type instead of WOW_POST_UNACCEPTABLE_CONTENT, while
     * the title comes from the same Message fields as the single-post warning.
     */
    @Override
    public void wowPostWorn(WOWPostUnacceptableContentNotification notification) {
        // Warning after a flagged WOW post was deleted: the texts come with the request
        // (WallPostRestrictionServiceImpl.incrementCount), the rest as in wowPostUnacceptableContent.
        Message message = messageService.getMessage();
        StudentPushNotification studentPushNotification = new StudentPushNotification();
        studentPushNotification.setStudent_id(notification.getStudent_id());
        studentPushNotification.setNotification_type(NotificationType.WOW_DELETION);
        studentPushNotification.setTitle(message.getUnacceptable_content_title());
        studentPushNotification.setTitle_es(message.getUnacceptable_content_title_es());
        // The request's message texts are copied as given, with no null or empty check.
        studentPushNotification.setMessage(notification.getMessage());
        studentPushNotification.setMessage_es(notification.getMessage_es());

        deliverToStudent(studentPushNotification, notification);
    }

    /**
     * Bulk warning for a set of students. Their demo flag, account id and language come from
     * RestComponent. One entity with the plural-form Message texts is built per returned student,
     * and the non-demo ones are saved together. Flag, real-time messages and one Firebase request
     * follow. Ids the lookup does not return still get the flag but no entity, real-time message
     * or push.
     */
    @Override
    public void wowPostUnacceptableContents(WOWPostUnacceptableContentNotifications wowPostUnacceptableContentNotifications) {
        // The id set is copied into a list for the lookup; only the students it returns enter the
        // loop below.
        List<StudentCoreDTO> studentsByIds = restComponent.getStudentsByIds(new ArrayList<>(wowPostUnacceptableContentNotifications.getStudent_ids()));
        List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
        List<StudentPushNotification> studentPushNotifications = new ArrayList<>();

        // Here the demo flag comes from the looked-up student data, not from the request.
        List<Long> student_ids_demo = new ArrayList<>();
        Message message = messageService.getMessage();
        for (var studentCoreDTO : studentsByIds) {
            if (studentCoreDTO.isDemo()) {
                student_ids_demo.add(studentCoreDTO.getStudent_id());
            }
            StudentPushNotification studentPushNotification = new StudentPushNotification();
            studentPushNotification.setStudent_id(studentCoreDTO.getStudent_id());
            studentPushNotification.setNotification_type(NotificationType.WOW_POST_UNACCEPTABLE_CONTENT);
            studentPushNotification.setTitle(message.getUnacceptable_contents_title());
            studentPushNotification.setTitle_es(message.getUnacceptable_contents_title_es());
            studentPushNotification.setMessage(message.getUnacceptable_contents_message());
            studentPushNotification.setMessage_es(message.getUnacceptable_contents_message_es());
            studentPushNotifications.add(studentPushNotification);
        }
        // Notifications for demo students are sent but not persisted
        studentPushNotificationRepository.saveAll(studentPushNotifications.stream().filter(s -> !student_ids_demo.contains(s.getStudent_id()))
                .collect(Collectors.toList()));

        // With an empty id set nothing past the save runs: no flag, real-time message or Firebase
        // request.
        if (!AppUtils.isNullOrEmpty(wowPostUnacceptableContentNotifications.getStudent_ids())) {
            List<Long> student_ids = new ArrayList<>(wowPostUnacceptableContentNotifications.getStudent_ids());
            restComponent.setNewNotificationsForStudent(student_ids, true);

            for (var studentPushNotification : studentPushNotifications) {
                // Finds the looked-up student for this entity to get its account id and language.
                // Each entity was built from studentsByIds, so a match exists.
                var studentCoreDTO = studentsByIds.stream().filter(s -> s.getStudent_id() == studentPushNotification.getStudent_id()).findAny().orElse(null);
                if (studentCoreDTO != null) {
                    try {
                        realTimeMessageService.sendTitleAndMessage(studentCoreDTO.getStudent_id(),
                                studentPushNotification.getTitle(), studentPushNotification.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // createdAt is the current time here, not read from the entity as in the
                        // single-student methods.
                        PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                                .push_notification_id(0L)
                                .notification_id(studentPushNotification.getStudent_push_notification_id())
                                .account_id(studentCoreDTO.getAccount_id())
                                .format_text(studentPushNotification.getFormat_text())
                                .title(studentPushNotification.getTitle())
                                .title_es(studentPushNotification.getTitle_es())
                                .message(studentPushNotification.getMessage())
                                .message_es(studentPushNotification.getMessage_es())
                                .screen_type(studentPushNotification.getNotification_type())
                                .language(studentCoreDTO.getLanguage())
                                .createdAt(new Date())
                                .build();
                        pushNotificationDTOS.add(pushNotificationDTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Sent once for all students; a failure is printed and the saved rows stay.
            try {
                restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                        .push_notifications(pushNotificationDTOS).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks one notification as viewed by read-modify-save; the student's new-notification flag is
     * left unchanged here.
     */
    @Override
    public void setNotificationViewed(SetNotificationViewedRequest request) {
        StudentPushNotification studentPushNotification = studentPushNotificationRepository.findById(request.getNotification_id());
        studentPushNotification.setViewed(true);
        studentPushNotificationRepository.save(studentPushNotification);
    }

    /**
     * Pages a student's notifications sorted descending by the field named in sortBy, with pageNo
     * zero-based as PageRequest expects. viewed null returns every row the repository query
     * yields, false only unviewed rows and true only viewed ones. The type argument takes no part
     * in the query.
     */
    @Override
    public Page<StudentPushNotification> getByStudentId(String type, long student_id, Boolean viewed, Integer pageNo, Integer pageSize,
                                                        String sortBy) {
        Pageable paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).descending());
        Page<StudentPushNotification> pagedResult = null;
        if (viewed == null) {
            pagedResult = studentPushNotificationRepository.findByGreaterThanEqualToStudentApproveDateAndStudentId(student_id, paging);
        } else if (!viewed) {
            pagedResult = studentPushNotificationRepository.findByGreaterThanEqualToStudentApproveDateAndStudentIdAndViewed(student_id, false, paging);
        } else {
            pagedResult = studentPushNotificationRepository.findByGreaterThanEqualToStudentApproveDateAndStudentIdAndViewed(student_id, true, paging);
        }
        Page<StudentPushNotification> finalPagedResult = pagedResult;
        // peek sets viewed on the page's own entities, so the caller already sees them as viewed.
        // Only their ids are collected: a page of rows 4 (viewed) and 9 and 12 (unviewed) yields
        // [9, 12].
        List<Long> student_push_notification_ids = finalPagedResult.stream()
                .filter(studentPushNotification -> !studentPushNotification.isViewed())
                .peek(studentPushNotification -> studentPushNotification.setViewed(true))
                .map(StudentPushNotification::getStudent_push_notification_id)
                .collect(Collectors.toList());
        // Persist the viewed state of the returned page in the background
        // The thread keeps the caller's Authorization for its self-calls (the student flag update)
        new Thread(com.fenvidor.focus.server.config.FeignAuthorizationInterceptor.withAuthorization(
                com.fenvidor.focus.server.config.FeignAuthorizationInterceptor.currentAuthorization(), () -> {
            // These are called on this, not through the Spring proxy, so @Async has no effect.
            // Both run one after the other on the new thread, so the unread count is taken only
            // after the ids are updated.
            updateViewed(student_push_notification_ids);
            updateStudentReadAllNotificationStatus(student_id);
        })).start();
        // Returns without waiting for the background update; the page's entities already show
        // viewed as true.
        return pagedResult;
    }

    @Async
    @Override
    public void updateViewed(List<Long> student_push_notification_ids) {
        if (!AppUtils.isNullOrEmpty(student_push_notification_ids)) {
            studentPushNotificationRepository.updateViewedByStudentPushNotificationIds(student_push_notification_ids, true);
        }
    }

    /**
     * Clears the student's new-notification flag (false) only when the repository counts zero
     * unviewed rows for the student; otherwise the flag is left as it is.
     */
    @Async
    @Override
    public void updateStudentReadAllNotificationStatus(long student_id) {
        long countOfUnread = studentPushNotificationRepository.getCountOfGreaterThanEqualToStudentApproveDateAndStudentIdAndViewed(student_id, false);
        if (countOfUnread == 0) {
            List<Long> student_ids = new ArrayList<>();
            student_ids.add(student_id);
            restComponent.setNewNotificationsForStudent(student_ids, false);
        }
    }
}
