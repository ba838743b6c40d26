/*
 * Declares the notification service: paged lookups of notifications for an instructor or for
 * parents, one creation method per event kind (each taking its own request type), marking
 * notifications viewed, and pending-notification updates for a parent or an instructor. Lookups
 * come in two forms: one returns Page of Notification entities, the other Page of NotificationDTO.
 */
package com.fenvidor.focus.server.notification.service;

import com.fenvidor.focus.server.home.request.GetNotificationsRequest;
import com.fenvidor.focus.server.notification.dto.NotificationDTO;
import com.fenvidor.focus.server.notification.entity.Notification;
import com.fenvidor.focus.server.notification.request.BadWordInJournalNotification;
import com.fenvidor.focus.server.notification.request.CorporateNotification;
import com.fenvidor.focus.server.notification.request.MoodUpdateNotification;
import com.fenvidor.focus.server.notification.request.ReviewWOWPostNotification;
import com.fenvidor.focus.server.notification.request.SOSAlertNotification;
import com.fenvidor.focus.server.notification.request.SetNotificationViewedRequest;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.scheduling.annotation.Async;

public interface NotificationService {
    Page<Notification> getNotificationsByInstructorId(GetNotificationsRequest request);

    /**
     * Takes paging, sorting, date range and viewed filter as separate arguments;
     * getPageByParentIds has the same parameters but returns DTOs.
     */
    Page<Notification> getNotificationsByParentIds(List<Long> studentIds, List<Long> parentIds, Integer page_no, Integer page_size, String sort_field, String sort_dir, Date from_date, Date to_date, Boolean viewed);

    /**
     * Adding a new event kind means adding a request class and a method here.
     */
    void sosAlertNotification(SOSAlertNotification request);

    void moodUpdate(MoodUpdateNotification request);

    void reviewWOWPost(ReviewWOWPostNotification request);

    void badWordInJournal(BadWordInJournalNotification request);

    void corporateNotification(CorporateNotification request);

    void setNotificationViewed (SetNotificationViewedRequest request);

    /**
     * Filters use boxed types, so callers can pass null; what null means is up to the
     * implementation.
     */
    Page<NotificationDTO> getPageByInstructorId(Long instructor_id, List<Long> studentIds, List<String> notificationTypes, Boolean viewed, Date from_date, Date to_date, Integer page_no, Integer page_size, String sort_field, String sort_dir);

    Page<NotificationDTO> getPageByParentIds(List<Long> studentIds, List<Long> parentIds, Integer page_no, Integer page_size, String sort_field, String sort_dir, Date from_date, Date to_date, Boolean viewed);

    /**
     * With Spring async support enabled and the call made through a Spring proxy, the caller
     * returns without waiting or seeing exceptions.
     */
    @Async
    void updateParentForPendingNotification(long parent_id);

    void updateInstructorForPendingNotification(long instructor_id);
}
