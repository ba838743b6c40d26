/*
 * Exposes POST endpoints under api/notification that take JSON bodies, pass them to
 * NotificationService and answer with HTTP 200. Two endpoints return a page of notifications for
 * an instructor or a parent. When that page is non-empty, they also ask the service to update that
 * recipient's pending notifications. The other endpoints trigger a kind of notification and return
 * a localized confirmation that MessageService looks up under one shared key. Both services are
 * constructor-injected and final, and the controller holds no other state.
 */
package com.fenvidor.focus.server.notification.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.home.request.GetNotificationsRequest;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.notification.dto.NotificationDTO;
import com.fenvidor.focus.server.notification.request.BadWordInJournalNotification;
import com.fenvidor.focus.server.notification.request.CorporateNotification;
import com.fenvidor.focus.server.notification.request.MoodUpdateNotification;
import com.fenvidor.focus.server.notification.request.ReviewWOWPostNotification;
import com.fenvidor.focus.server.notification.request.SOSAlertNotification;
import com.fenvidor.focus.server.notification.request.SetNotificationViewedRequest;
import com.fenvidor.focus.server.notification.service.NotificationService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers allow cross-origin calls only from the single origin listed here; responses to other
 * origins carry no CORS headers.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/notification")
public class NotificationController {

    private final NotificationService notificationService;

    private final MessageService messageService;

    public NotificationController(NotificationService notificationService, MessageService messageService) {
        this.notificationService = notificationService;
        this.messageService = messageService;
    }

    @PostMapping("/get-page-by-instructor-id")
    public @ResponseBody ResponseEntity<Page<NotificationDTO>> getPageByInstructorId(@RequestBody GetNotificationsRequest request) {
        // The service takes notification types as strings, so each enum is mapped to its name().
        // An empty list passes through as empty, but a null list throws NullPointerException
        // before the service is called.
        Page<NotificationDTO> pagedResult = notificationService
                .getPageByInstructorId(request.getInstructor_id(), request.getStudentIds(), request.getNotification_types().stream()
                        .map(Enum::name)
                        .collect(Collectors.toList()), request.getViewed(), request.getFromDate(), request.getToDate(),
                        request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy());
        // The update runs only when the page has content, and only after the page has been read.
        // The returned page therefore shows the state from before this update.
        if (AppUtils.isNotNullOrEmpty(pagedResult.getContent())) {
            notificationService.updateInstructorForPendingNotification(request.getInstructor_id());
        }
        return new ResponseEntity<>(pagedResult, HttpStatus.OK);
    }

    @PostMapping("/get-page-by-parent-id")
    public @ResponseBody ResponseEntity<Page<NotificationDTO>> getNotificationsByParent(@RequestBody GetNotificationsRequest request) {
        // The parent service method accepts several parent ids, so the request's single parent id
        // is wrapped in a one-element list.
        List<Long> parentIds = new ArrayList<>();
        parentIds.add(request.getParent_id());
        // The argument order differs from the instructor call: paging and sorting come first here,
        // followed by the date range and the viewed filter.
        Page<NotificationDTO> pagedResult = notificationService
                .getPageByParentIds(request.getStudentIds(), parentIds, request.getPageNo(), request.getPageSize(), request.getSortBy(),
                        request.getOrderBy(), request.getFromDate(), request.getToDate(), request.getViewed());
        if (AppUtils.isNotNullOrEmpty(pagedResult.getContent())) {
            notificationService.updateParentForPendingNotification(request.getParent_id());
        }
        return new ResponseEntity<>(pagedResult, HttpStatus.OK);
    }

    @PostMapping("/sos-alert-notification")
    ResponseEntity<Message> sosAlertNotification(@RequestBody SOSAlertNotification request) {
        // Each trigger endpoint follows the same order: the service call first, then the
        // confirmation. If the service throws, no confirmation message is built.
        notificationService.sosAlertNotification(request);
        Message message =
                new Message(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/mood-update")
    ResponseEntity<Message> moodUpdate(@RequestBody MoodUpdateNotification request) {
        notificationService.moodUpdate(request);
        Message message =
                new Message(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/review-wow-post")
    ResponseEntity<Message> reviewWOWPost(@RequestBody ReviewWOWPostNotification request) {
        notificationService.reviewWOWPost(request);
        Message message =
                new Message(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/bad-word-in-journal")
    ResponseEntity<Message> badWordInJournal(@RequestBody BadWordInJournalNotification request) {
        notificationService.badWordInJournal(request);
        Message message =
                new Message(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/corporate-notification")
    ResponseEntity<Message> corporateNotification(@RequestBody CorporateNotification request) {
        notificationService.corporateNotification(request);
        Message message =
                new Message(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/set-notification-viewed")
    ResponseEntity<Void> setNotificationViewed(@RequestBody SetNotificationViewedRequest request) {
        notificationService.setNotificationViewed(request);
        // The reply has status 200 and an empty body; the client gets no confirmation text here.
        return new ResponseEntity<>(HttpStatus.OK);
    }

}
