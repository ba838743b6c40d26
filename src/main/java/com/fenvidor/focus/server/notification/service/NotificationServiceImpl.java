/*
 * Creates, stores and delivers notifications about students (SOS alerts, mood updates, Wall of
 * Wonders posts, flagged journal words, corporate broadcasts) and serves paged notification lists
 * to instructors and parents. Each create method looks up the student and related accounts through
 * the REST component, saves a Notification, raises the recipient's new-notification flag, sends a
 * real-time socket message, and then sends one batched Firebase push request whose failures are
 * printed and swallowed. The push entries read the notification's id and creation time after the
 * save step. Two list methods run JPA criteria queries and mark the returned rows as viewed; the
 * other two delegate to the core repository and only rewrite DTO text. The async methods clear a
 * new-notification flag once no unviewed notifications remain.
 */
package com.fenvidor.focus.server.notification.service;

import com.fenvidor.focus.server.account.model.AccountType;
import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;
import com.fenvidor.focus.server.fcm.request.SendFirebasePushNotificationRequest;
import com.fenvidor.focus.server.home.request.GetNotificationsRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.repository.MessageRepository;
import com.fenvidor.focus.server.notification.dto.NotificationDTO;
import com.fenvidor.focus.server.notification.entity.Notification;
import com.fenvidor.focus.server.notification.model.AccountIdAndLanguage;
import com.fenvidor.focus.server.notification.model.NotificationType;
import com.fenvidor.focus.server.notification.repository.NotificationCoreRepository;
import com.fenvidor.focus.server.notification.repository.NotificationRepository;
import com.fenvidor.focus.server.notification.request.BadWordInJournalNotification;
import com.fenvidor.focus.server.notification.request.CorporateNotification;
import com.fenvidor.focus.server.notification.request.MoodUpdateNotification;
import com.fenvidor.focus.server.notification.request.ReviewWOWPostNotification;
import com.fenvidor.focus.server.notification.request.SOSAlertNotification;
import com.fenvidor.focus.server.notification.request.SetNotificationViewedRequest;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; all collaborators arrive through the constructor and are held in final
 * fields, so the instance keeps no per-request state between calls.
 */
@Service
public class NotificationServiceImpl implements NotificationService {

    /**
     * Used only by the two criteria-query list methods, which build, page and count their queries
     * by hand.
     */
    private final EntityManager entityManager;
    private final NotificationRepository notificationRepository;
    /**
     * Source of the SOS title and message templates in both languages.
     */
    private final MessageRepository messageRepository;
    private final RealTimeMessageService realTimeMessageService;
    /**
     * Gateway to the other services: every student, instructor, parent, corporate and standard
     * lookup, every new-notification flag update and every Firebase push goes through it.
     */
    private final RestComponent restComponent;
    /**
     * Backs the DTO paging methods and the unviewed counts used by the async flag-clearing
     * methods.
     */
    private final NotificationCoreRepository notificationCoreRepository;
    /**
     * Holds the journal bad-word templates that contain the "<name_of_student>" placeholder.
     */
    private final ConfigurationRepository configurationRepository;




    public NotificationServiceImpl(EntityManager entityManager, NotificationRepository notificationRepository, MessageRepository messageRepository, RealTimeMessageService realTimeMessageService, RestComponent restComponent, NotificationCoreRepository notificationCoreRepository, ConfigurationRepository configurationRepository) {
        this.entityManager = entityManager;
        this.notificationRepository = notificationRepository;
        this.messageRepository = messageRepository;
        this.realTimeMessageService = realTimeMessageService;
        this.restComponent = restComponent;
        this.notificationCoreRepository = notificationCoreRepository;
        this.configurationRepository = configurationRepository;
    }

    // JPA
    @Override
    public Page<Notification> getNotificationsByInstructorId(GetNotificationsRequest request) {

        // Builds the query by hand so that every filter can be optional; all predicates collected
        // below are passed to where() together and must all match.
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Notification> query = qb.createQuery(Notification.class);
        Root<Notification> root = query.from(Notification.class);

        List<Predicate> predicates = new ArrayList<>();

        // The student filter is added only when the list has entries, so a null or empty list
        // means every student of the instructor rather than no rows.
        if (AppUtils.isNotNullOrEmpty(request.getStudentIds())) {
            predicates.add(qb.in(root.get("student_id")).value(request.getStudentIds()));
        }
        if (AppUtils.isNotNullOrEmpty(request.getNotification_types())) {
            predicates.add(qb.in(root.get("notification_type")).value(request.getNotification_types()));
        }
        // A null viewed flag leaves out the filter and returns both read and unread rows.
        if (request.getViewed() != null) {
            predicates.add(qb.equal(root.get("viewed_instructor"), request.getViewed()));
        }
        // The instructor condition is always added, so results never cross instructors.
        predicates.add(qb.equal(root.get("instructor_id"), request.getInstructor_id()));

        // The date range applies only when both ends are given; BETWEEN includes both the start
        // and the end instant.
        if (request.getFromDate() != null && request.getToDate() != null) {
            System.out.println("getNotifications FromDate " + DateUtils.dayWitTimeFormat.format(request.getFromDate()) + " - ToDate " + DateUtils.dayWitTimeFormat.format(request.getToDate()));
            predicates.add(qb.between(root.<Date>get("createdAt"), request.getFromDate(), request.getToDate()));
        }

        query.where(predicates.toArray(new Predicate[0]));
        // Only the exact string "desc" sorts descending; "DESC" or any other value sorts
        // ascending, and a null orderBy throws here. sortBy must name a Notification attribute or
        // root.get rejects it.
        if (request.getOrderBy().equals("desc")) {
            query.orderBy(qb.desc(root.get(request.getSortBy())));
        } else {
            query.orderBy(qb.asc(root.get(request.getSortBy())));
        }
        // The Pageable supplies the offset and page size and is carried in the returned Page;
        // PageRequest.of rejects a negative page number or a page size below one. Example: pageNo
        // 2 and pageSize 20 give offset 40, so rows 41 to 60 are fetched.
        Pageable pageable = PageRequest.of(request.getPageNo(), request.getPageSize(), request.getOrderBy().equals("desc") ? Sort.by(request.getSortBy()).descending() : Sort.by(request.getSortBy()).ascending());
        // The long offset is narrowed to int for setFirstResult.
        List<Notification> result = entityManager.createQuery(query).setFirstResult((int)pageable.getOffset()).setMaxResults(pageable.getPageSize()).getResultList();

        // Hibernate 6 counts over the query's own root and predicates
        CriteriaQuery<Long> countQuery = ((org.hibernate.query.criteria.JpaCriteriaQuery<?>) query).createCountQuery();
        // The count runs over the same filters as the page query, so the Page reports the total
        // number of matching rows, not just the rows on this page.
        Long count = entityManager.createQuery(countQuery).getSingleResult();
        Page<Notification> pagedResult = new PageImpl(result, pageable, count.longValue());

        // Reading has a side effect. Every row on the returned page is marked viewed by the
        // instructor and saved one at a time, so the same request with viewed=false returns
        // different rows the second time.
        for (Notification notification : pagedResult) {
            notification.setViewed_instructor(true);
            notificationRepository.save(notification);
        }

        return pagedResult;
    }

    // JPA
    @Override
    public Page<Notification> getNotificationsByParentIds(List<Long> studentIds, List<Long> parentIds, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate, Boolean viewed) {

        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Notification> query = qb.createQuery(Notification.class);
        Root<Notification> root = query.from(Notification.class);


        List<Predicate> predicates = new ArrayList<>();

        // As in the instructor variant, a null or empty student list means no student restriction.
        if (AppUtils.isNotNullOrEmpty(studentIds)) {
            predicates.add(qb.in(root.get("student_id")).value(studentIds));
        }

        if (viewed != null) {
            predicates.add(qb.equal(root.get("viewed_parent"), viewed));
        }

        // The parent filter is always applied, unlike the student filter, so callers must supply
        // the parent id list.
        predicates.add(qb.in(root.get("parent_id")).value(parentIds));

        if (fromDate != null && toDate != null) {
            predicates.add(qb.between(root.<Date>get("createdAt"), fromDate, toDate));
        }

        query.where(predicates.toArray(new Predicate[0]));
        // Same ordering rule as the instructor variant: only the exact "desc" sorts descending,
        // and a null orderBy throws.
        if (orderBy.equals("desc")) {
            query.orderBy(qb.desc(root.get(sortBy)));
        } else {
            query.orderBy(qb.asc(root.get(sortBy)));
        }
        Pageable pageable = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        List<Notification> result = entityManager.createQuery(query).setFirstResult((int)pageable.getOffset()).setMaxResults(pageable.getPageSize()).getResultList();

        // Hibernate 6 counts over the query's own root and predicates
        CriteriaQuery<Long> countQuery = ((org.hibernate.query.criteria.JpaCriteriaQuery<?>) query).createCountQuery();
        Long count = entityManager.createQuery(countQuery).getSingleResult();
        Page<Notification> pagedResult = new PageImpl(result, pageable, count.longValue());

        // Only rows not yet viewed by the parent are written back, which saves a write for rows
        // that are already read.
        for (Notification notification : pagedResult) {
            if (!notification.isViewed_parent()) {
                notification.setViewed_parent(true);
                notificationRepository.save(notification);
            }

            // parents see "child" wording instead of "student"
            if (notification.getNotification_type() == NotificationType.SOS_ALERT) {
                // The replacement runs after the save in this loop and acts on the objects
                // returned to the caller. It changes only text that contains this exact English
                // sentence.
                if (!AppUtils.isNullOrEmpty(notification.getText())) {
                    notification.setText(notification.getText().replace("Please reach out to this student as soon as you can.", "Please reach out to this child as soon as you can."));
                }

                if (!AppUtils.isNullOrEmpty(notification.getText_es())) {
                    notification.setText_es(notification.getText_es().replace("Por favor comuníquese con este estudiante lo más pronto que pueda.", "Por favor, acérquese a este niño tan pronto como pueda."));
                }
            }
        }

        return pagedResult;
    }

    @Override
    public void sosAlertNotification(SOSAlertNotification sosAlertNotification) {


        // The student must exist: a null student throws on the next line, before anything is
        // saved.
        StudentCoreDTO student = restComponent.getStudentByStudentId(sosAlertNotification.getStudent_id());
        Instructor instructor = restComponent.getInstructorById(student.getInstructor_id());
        // The standard name fills the "<grade>" placeholder below, so a null standard throws at
        // the replace call.
        StandardDTO standardDTO = restComponent.getStandardById(student.getStandard_id());

        // save notification
        Notification notification = new Notification();
        // Unlike the mood and WoW methods, the ids are copied straight from the student without
        // checking that the instructor or parent exists.
        notification.setInstructor_id(student.getInstructor_id());
        notification.setParent_id(student.getParent_id());
        notification.setStudent_id(student.getStudent_id());
        notification.setNotification_type(NotificationType.SOS_ALERT);

        notification.setTitle(messageRepository.getMessage().getSos_alert_title());
        notification.setTitle_es(messageRepository.getMessage().getSos_alert_title_es());

        // Every "<grade>" in the template is replaced by the standard name; for example, a
        // template "student in <grade>" with standard "Grade 5" becomes "student in Grade 5". A
        // null template throws here.
        notification.setText(messageRepository.getMessage().getSos_alert_message().replace("<grade>", standardDTO.getStandard_name()));
        notification.setText_es(messageRepository.getMessage().getSos_alert_message_es().replace("<grade>", standardDTO.getStandard_name()));

        // The student's full name is kept apart from the text, and the socket message and push
        // entry put it back in front of the text.
        notification.setFormat_text(student.getFirst_name() + " " + student.getLast_name());

        notificationRepository.save(notification);


        // update instructor newNotification
        if (instructor != null) {
            restComponent.setNewNotificationsForInstructor(instructor.getInstructor_id(), true);
            realTimeMessageService.sendJsonMessage(student.getInstructor_id(), notification.getFormat_text() + " " + notification.getText());
        }

        // Push failures are printed and not rethrown, so by this point the notification is already
        // saved and the socket message already sent.
        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();

            // Only the instructor receives an SOS push; the parent id is stored on the
            // notification but gets no flag, socket message or push here. With no instructor, an
            // empty list is still sent.
            if (instructor != null) {
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(instructor.getAccount_id()).format_text(notification.getFormat_text())
                        .title(notification.getTitle()).title_es(notification.getTitle_es()).message(notification.getText())
                        .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                        .language(instructor.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void moodUpdate(MoodUpdateNotification moodUpdateNotification) {

        StudentCoreDTO student = restComponent.getStudentByStudentId(moodUpdateNotification.getStudent_id());
        Instructor instructor = restComponent.getInstructorById(student.getInstructor_id());
        Parent parent = restComponent.getParentById(student.getParent_id());

        // save notification
        Notification notification = new Notification();
        notification.setStudent_id(student.getStudent_id());
        // A missing instructor is stored as 0 rather than null.
        notification.setInstructor_id(instructor != null ? instructor.getInstructor_id() : 0L);
        // The parent is linked only when the parent belongs to a corporate (corporate_id above 0);
        // otherwise 0 is stored, so parent-id list queries will not return this row.
        notification.setParent_id(parent != null && parent.getCorporate_id() > 0 ? parent.getParent_id() : 0L);
        notification.setNotification_type(NotificationType.MOOD_UPDATE);
        // Mood text arrives ready-made in both languages; no template is used, and no title is
        // set.
        notification.setText(moodUpdateNotification.getText());
        notification.setText_es(moodUpdateNotification.getText_es());
        notification.setFormat_text(student.getFirst_name() + " " + student.getLast_name());
        notificationRepository.save(notification);

        // update instructor message
        if (instructor != null) {
            restComponent.setNewNotificationsForInstructor(instructor.getInstructor_id(), true);
            realTimeMessageService.sendJsonMessage(instructor.getInstructor_id(), notification.getFormat_text() + " " + notification.getText());
        }

        // update parent message
        if (parent != null && parent.getCorporate_id() > 0) {
            List<Long> parent_ids = new ArrayList<>();
            parent_ids.add(parent.getParent_id());
            restComponent.setNewNotificationsForParent(parent_ids, true);
            realTimeMessageService.sendMessage(parent.getParent_id(), notification.getFormat_text() + " " + notification.getText());
        }

        // update corporate message
        if (parent != null && parent.getCorporate_id() > 0) {
            // The corporate flag and socket message are addressed by the parent's corporate id,
            // not by an account id.
            restComponent.setNewNotificationsForCorporate(parent.getCorporate_id(), true);
            realTimeMessageService.sendMessage(parent.getCorporate_id(), notification.getFormat_text() + " " + notification.getText());
        }

        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();

            if (instructor != null) {
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(instructor.getAccount_id()).format_text(notification.getFormat_text())
                        .title(notification.getText()).title_es(notification.getText_es()).message(notification.getText())
                        .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                        .language(instructor.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            if (parent != null && parent.getCorporate_id() > 0) {
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(parent.getAccount_id()).format_text(notification.getFormat_text())
                        .title(notification.getText()).title_es(notification.getText_es()).message(notification.getText())
                        .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                        .language(parent.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            if (parent != null && parent.getCorporate_id() > 0) {
                // This lookup runs inside the try, so if it throws, the push batch is dropped,
                // including the instructor and parent entries already built.
                Corporate corporate = restComponent.getCorporateById(parent.getCorporate_id());
                if (corporate != null) {
                    PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                            .push_notification_id(0L).notification_id(notification.getNotification_id())
                            .account_id(corporate.getAccount_id()).format_text(notification.getFormat_text())
                            .title(notification.getText()).title_es(notification.getText_es()).message(notification.getText())
                            .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                            .language(corporate.getLanguage()).createdAt(notification.getCreatedAt())
                            .build();
                    pushNotificationDTOS.add(pushNotificationDTO);
                }
            }

            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void reviewWOWPost(ReviewWOWPostNotification reviewWOWPostNotification) {

        StudentCoreDTO student = restComponent.getStudentByStudentId(reviewWOWPostNotification.getStudent_id());
        Instructor instructor = restComponent.getInstructorById(student.getInstructor_id());
        Parent parent = restComponent.getParentById(student.getParent_id());


        // save notification
        Notification notification = new Notification();
        notification.setNotification_type(NotificationType.WOW_POST_BY_STUDENT);
        notification.setStudent_id(student.getStudent_id());
        // Same linking rule as the mood update: the parent id is kept only for corporate parents,
        // and a missing instructor becomes 0.
        notification.setParent_id(parent != null && parent.getCorporate_id() > 0 ? parent.getParent_id() : 0L);
        notification.setInstructor_id(instructor != null ? instructor.getInstructor_id() : 0L);

        notification.setTitle("Review WoW Post");
        notification.setTitle_es("Revisar publicación del Muro de las Maravillas."); // Review the Wall of Wonders post.

        // The text starts with a space and leaves out the name, which is held in format_text. For
        // example, request text "Great day" gives " posted on WoW: Great day"; a null or empty
        // text gives " posted on WoW".
        String message = null;
        if (!AppUtils.isNullOrEmpty(reviewWOWPostNotification.getText())) {
            message = " posted on WoW: " + reviewWOWPostNotification.getText();
        } else {
            message = " posted on WoW";
        }
        notification.setText(message);

        String message_es = null;
        if (!AppUtils.isNullOrEmpty(reviewWOWPostNotification.getText())) {
            message_es = " publicó en el Muro de las Maravillas: " + reviewWOWPostNotification.getText(); // posted on the Wall of Wonders
        } else {
            message_es = " publicó en el Muro de las Maravillas.";
        }
        notification.setText_es(message_es);

        // Names are trimmed before they are joined; a null first or last name throws here.
        notification.setFormat_text(student.getFirst_name().trim() + " " + student.getLast_name().trim());

        // demo students are not persisted
        if (!student.isDemo()) {
            notificationRepository.save(notification);
        }

        // update instructor
        if (instructor != null) {
            restComponent.setNewNotificationsForInstructor(instructor.getInstructor_id(), true);
            realTimeMessageService.sendTitleAndMessage(instructor.getInstructor_id(), notification.getTitle(), notification.getText());
        }

        // The parent's socket message goes out whenever a parent exists, even without a corporate
        // id, while the flag and the push below need a corporate id above 0.
        if (parent != null) {
            realTimeMessageService.sendTitleAndMessage(parent.getParent_id(), notification.getTitle(), notification.getText());
        }


        // The flag list is built from the student's parent id, inside a check made on the fetched
        // parent.
        if (parent != null && parent.getCorporate_id() > 0) {
            List<Long> parent_ids = new ArrayList<>();
            parent_ids.add(student.getParent_id());
            restComponent.setNewNotificationsForParent(parent_ids, true);
        }

        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();

            if (instructor != null) {
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(instructor.getAccount_id()).format_text(notification.getFormat_text())
                        .title(notification.getTitle()).title_es(notification.getTitle_es()).message(notification.getText())
                        .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                        .language(instructor.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            if (parent != null && parent.getCorporate_id() > 0) {
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(parent.getAccount_id()).format_text(notification.getFormat_text())
                        .title(notification.getTitle()).title_es(notification.getTitle_es()).message(notification.getText())
                        .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                        .language(parent.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void badWordInJournal(BadWordInJournalNotification badWordInJournalNotification) {

        StudentCoreDTO student = restComponent.getStudentByStudentId(badWordInJournalNotification.getStudent_id());
        Instructor instructor = restComponent.getInstructorById(student.getInstructor_id());
        Parent parent = restComponent.getParentById(student.getParent_id());

        // save notification
        Notification notification = new Notification();
        // Instructor and parent ids are copied from the student without checking that they exist,
        // as in the SOS alert.
        notification.setInstructor_id(student.getInstructor_id());
        notification.setParent_id(student.getParent_id());
        notification.setStudent_id(student.getStudent_id());
        notification.setNotification_type(NotificationType.BAD_WORD_IN_JOURNAL);

        // Stored text records the reported words and today's date in yyyy.MM.dd form, in the JVM's
        // default time zone, and builds a new formatter for each language.
        notification.setText("is reported (" + badWordInJournalNotification.getBad_words() + ") today (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").");
        notification.setText_es("se informa (" + badWordInJournalNotification.getBad_words() + ") hoy (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").");

        notification.setFormat_text(student.getFirst_name() + " " + student.getLast_name());

        notificationRepository.save(notification);

        // The request's language is the fallback; an instructor with a non-empty language
        // overrides it, and the chosen language then decides the message for the parent as well.
        String language = badWordInJournalNotification.getLanguage();
        if (instructor != null && !AppUtils.isNullOrEmpty(instructor.getLanguage())) {
            language = instructor.getLanguage();
        }

        String message = null;
        if (Language.isSpanish(language)) {
            message = configurationRepository.getConfiguration().getJournal_bad_words_notification_es();
        } else {
            message = configurationRepository.getConfiguration().getJournal_bad_words_notification();
        }

        // A null template leaves the message null, and null is then sent in the socket messages
        // and the push fields.
        if (message != null) {
            // Every "<name_of_student>" is replaced with the student's full name held in
            // format_text.
            message = message.replace("<name_of_student>", notification.getFormat_text());
        }

        // update instructor
        if (instructor != null) {
            restComponent.setNewNotificationsForInstructor(instructor.getInstructor_id(), true);
            realTimeMessageService.sendJsonMessage(instructor.getInstructor_id(), message);
        }

        // As with the WoW post, the parent's socket message needs only a parent; the flag and push
        // need a corporate id above 0.
        if (parent != null) {
            realTimeMessageService.sendJsonMessage(parent.getParent_id(), message);
        }

        if (parent != null && parent.getCorporate_id() > 0) {
            List<Long> parent_ids = new ArrayList<>();
            parent_ids.add(student.getParent_id());
            restComponent.setNewNotificationsForParent(parent_ids, true);
        }

        try {
            List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();

            if (instructor != null) {
                // Title and message in both language slots all carry the same single-language text
                // chosen above.
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(instructor.getAccount_id()).format_text(notification.getFormat_text())
                        .title(message).title_es(message).message(message)
                        .message_es(message).screen_type(notification.getNotification_type())
                        .language(instructor.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            if (parent != null && parent.getCorporate_id() > 0) {
                PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                        .push_notification_id(0L).notification_id(notification.getNotification_id())
                        .account_id(parent.getAccount_id()).format_text(notification.getFormat_text())
                        .title(message).title_es(message).message(message)
                        .message_es(message).screen_type(notification.getNotification_type())
                        .language(parent.getLanguage()).createdAt(notification.getCreatedAt())
                        .build();
                pushNotificationDTOS.add(pushNotificationDTO);
            }

            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder()
                    .push_notifications(pushNotificationDTOS).build());

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void corporateNotification(CorporateNotification corporateNotification) {

        List<Notification> notifications = new ArrayList<>();
        // One notification is built for each parent id key in the map; none has a student or
        // instructor, and no title or format text is set.
        for (long parent_id : corporateNotification.getParent_ids_and_account_ids().keySet()) {
            Notification notification = new Notification();
            notification.setText(corporateNotification.getText());
            notification.setText_es(corporateNotification.getText_es());
            notification.setNotification_type(NotificationType.CORPORATE_NOTIFICATION);
            notification.setParent_id(parent_id);
            notifications.add(notification);
        }

        // save notifications
        notificationRepository.saveAll(notifications);

        // update parents
        try {
            // A failing flag update is printed and swallowed, so the socket messages and pushes
            // below still go out.
            restComponent.setNewNotificationsForParent(new ArrayList<>(corporateNotification.getParent_ids_and_account_ids().keySet()), true);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
        for (Notification notification : notifications) {
            // update parent message
            try {
                // Each parent's socket message has its own try, so one failed delivery does not
                // stop the rest of the loop.
                realTimeMessageService.sendTitleAndMessage(notification.getParent_id(), notification.getTitle(), notification.getText());
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            // The account id and language for the push come from the same map entry as the parent
            // id; the broadcast text also serves as the push title.
            AccountIdAndLanguage accountIdAndLanguage = corporateNotification.getParent_ids_and_account_ids().get(notification.getParent_id());
            PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
                    .push_notification_id(0L).notification_id(notification.getNotification_id())
                    .account_id(accountIdAndLanguage.getAccount_id()).format_text(notification.getFormat_text())
                    .title(notification.getText()).title_es(notification.getText_es()).message(notification.getText())
                    .message_es(notification.getText_es()).screen_type(notification.getNotification_type())
                    .language(accountIdAndLanguage.getLanguage()).createdAt(notification.getCreatedAt())
                    .build();
            pushNotificationDTOS.add(pushNotificationDTO);
        }

        try {
            // All parents' push entries go out in one request; a failure is printed and the saved
            // notifications stay in place.
            restComponent.sendFirebasePushNotification(SendFirebasePushNotificationRequest.builder().push_notifications(pushNotificationDTOS).build());

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void setNotificationViewed(SetNotificationViewedRequest request) {

        // A missing notification makes the next setter throw, assuming findById returns null for
        // an unknown id.
        Notification notification = notificationRepository.findById(request.getNotification_id());
        // Only instructor and parent accounts change a flag; any other account type still leads to
        // an unchanged save.
        if (request.getAccount_type() == AccountType.INSTRUCTOR) {
            notification.setViewed_instructor(true);
        } else if (request.getAccount_type() == AccountType.PARENT) {
            notification.setViewed_parent(true);
        }
        notificationRepository.save(notification);
    }

    @Override
    public Page<NotificationDTO> getPageByInstructorId(Long instructorId, List<Long> studentIds, List<String> notificationTypes, Boolean viewed, Date fromDate, Date toDate, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Page<NotificationDTO> pagedResult = notificationCoreRepository.getPageByInstructorId(instructorId, studentIds, notificationTypes, viewed, fromDate, toDate, pageNo, pageSize, sortBy, orderBy);
        // Bad-word rows get their display message from the current configuration template when
        // they are read, so editing the template changes how older notifications read. Both
        // languages are filled whatever the reader's language, and the configuration is fetched
        // once per matching row.
        for(NotificationDTO notification : pagedResult){
            if(notification.getNotification_type().equals(NotificationType.BAD_WORD_IN_JOURNAL)){
                Configuration configuration = configurationRepository.getConfiguration();
                // Unlike the write path, there is no null check here, so a null template throws
                // while the page is being built.
                String message = configuration.getJournal_bad_words_notification().replace("<name_of_student>", notification.getFormat_text());
                String message_es = configuration.getJournal_bad_words_notification_es().replace("<name_of_student>", notification.getFormat_text());
                notification.setMessage(message);
                notification.setMessage_es(message_es);
            }
        }
        return pagedResult;
    };

    @Override
    public Page<NotificationDTO> getPageByParentIds(List<Long> studentIds, List<Long> parentIds, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate, Boolean viewed) {
        Page<NotificationDTO> pagedResult = notificationCoreRepository.getPageByParentIds(studentIds, parentIds, pageNo, pageSize, sortBy, orderBy, fromDate, toDate, viewed);
        for (NotificationDTO notification : pagedResult) {

            // Same parent-facing substitution as the entity variant; this path marks nothing as
            // viewed.
            if (notification.getNotification_type() == NotificationType.SOS_ALERT) {
                if (!AppUtils.isNullOrEmpty(notification.getText())) {
                    notification.setText(notification.getText().replace("Please reach out to this student as soon as you can.", "Please reach out to this child as soon as you can."));
                }

                if (!AppUtils.isNullOrEmpty(notification.getText_es())) {
                    notification.setText_es(notification.getText_es().replace("Por favor comuníquese con este estudiante lo más pronto que pueda.", "Por favor, acérquese a este niño tan pronto como pueda."));
                }
            }
        }
        return pagedResult;
    }

    @Override
    @Async
    public void updateParentForPendingNotification(long parent_id) {
        // Runs on a separate thread when Spring async support is on, so the caller does not wait.
        // The flag is cleared only when the parent has no unviewed notifications; this method
        // never sets it.
        long countForPendingToRead = notificationCoreRepository.getCountForNotViewedByParentId(parent_id, false);
        if (countForPendingToRead == 0) {
            List<Long> parent_ids = new ArrayList<>();
            parent_ids.add(parent_id);
            restComponent.setNewNotificationsForParent(parent_ids, false);
        }
    }

    @Override
    @Async
    public void updateInstructorForPendingNotification(long instructor_id) {
        // The same rule for instructors: the flag goes false only at zero unviewed notifications
        // and is left alone otherwise.
        long countForPendingToRead = notificationCoreRepository.getCountForNotViewedByInstructorId(instructor_id, false);
        if (countForPendingToRead == 0) {
            restComponent.setNewNotificationsForInstructor(instructor_id, false);
        }
    }

}
