/*
 * Records badges given to students, notifies those students, and builds a student's badge list for
 * display. Assignment starts from either student ids, resolved through the student client, or
 * class ids, resolved through the class repository. Both paths build a map from student id to
 * account id, language and demo flag. The map overload then saves one award per student through
 * create and sends one push request that covers all of them. The two read methods merge the full
 * badge catalog with the student's saved awards, count repeats, add entries for awards with no
 * catalog badge, and sort by count.
 */
package com.fenvidor.focus.server.studentbadge.service;

import com.fenvidor.focus.server.badge.entity.Badge;
import com.fenvidor.focus.server.badge.repository.BadgeRepository;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.client.StudentPushNotificationClient;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.notification.model.AccountIdAndLanguage;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.request.GetStudentsByIdsRequest;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.studentbadge.entity.StudentBadge;
import com.fenvidor.focus.server.studentbadge.model.AssignedByType;
import com.fenvidor.focus.server.studentbadge.repository.StudentBadgeRepository;
import com.fenvidor.focus.server.studentpushnotification.request.BadgeReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.BadgeReceivedNotificationRequest;

import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class StudentBadgeServiceImpl implements StudentBadgeService {
    private final StudentBadgeRepository studentBadgeRepository;
    private final ClassRepository classRepository;
    private final BadgeRepository badgeRepository;
    private final ConfigurationRepository configurationRepository;
    private final StudentPushNotificationClient studentPushNotificationClient;
    private final StudentClient studentClient;

    public StudentBadgeServiceImpl(StudentBadgeRepository studentBadgeRepository,
                                   ClassRepository classRepository,
                                   BadgeRepository badgeRepository,
                                   ConfigurationRepository configurationRepository,
                                   StudentPushNotificationClient studentPushNotificationClient,
                                   StudentClient studentClient) {
        this.studentBadgeRepository = studentBadgeRepository;
        this.classRepository = classRepository;
        this.badgeRepository = badgeRepository;
        this.configurationRepository = configurationRepository;
        this.studentPushNotificationClient = studentPushNotificationClient;
        this.studentClient = studentClient;
    }


    /**
     * Builds and saves one award. When the badge id is found in the catalog, the catalog's four
     * text fields replace the title and description arguments, so those arguments only matter when
     * the badge id has no catalog row. For example, badge_id 7 with a catalog row keeps the
     * catalog title no matter what title was passed. The instance returned is the one save gives
     * back, which carries the generated id.
     */
    @Override
    public StudentBadge create(long student_id, String title, String title_es, String description, String description_es, AssignedByType assigned_by_type, long assigned_by_id, long badge_id) {
        StudentBadge studentBadge = new StudentBadge();
        studentBadge.setStudent_id(student_id);
        studentBadge.setAssigned_by_type(assigned_by_type);
        studentBadge.setAssigned_by_id(assigned_by_id);
        studentBadge.setBadge_id(badge_id);
        Badge badge = this.badgeRepository.findByBadgeId(badge_id);
        if (badge != null) {
            title = badge.getTitle();
            title_es = badge.getTitle_es();
            description = badge.getDescription();
            description_es = badge.getDescription_es();
        }
        studentBadge.setTitle(title);
        studentBadge.setTitle_es(title_es);
        studentBadge.setDescription(description);
        studentBadge.setDescription_es(description_es);
        return studentBadgeRepository.save(studentBadge);
    }

    /**
     * Resolves the ids through the student client into the map that the other overload takes. A
     * student the client does not return gets no badge and no notification. Repeated ids collapse
     * into one map key, so each student is awarded at most once per call.
     */
    @Override
    public void assignBadgeToStudents(List<Long> student_ids,
                                      AssignedByType assigned_by_type,
                                      long assigned_by_id,
                                      String name,
                                      long badge_id,
                                      String title,
                                      String title_es,
                                      String description,
                                      String description_es) {
        Map<Long, AccountIdAndLanguage> studentAndAccountIds = new HashMap<>();

        for (StudentCoreDTO studentDTO : this.studentClient.getStudentsByIds(GetStudentsByIdsRequest
                        .builder()
                        .ids(student_ids)
                        .build())) {
            studentAndAccountIds.put(studentDTO.getStudent_id(), AccountIdAndLanguage
                    .builder()
                    .account_id(studentDTO.getAccount_id())
                    .language(studentDTO.getLanguage())
                    .demo(studentDTO.isDemo())
                    .build());
        }

        assignBadgeToStudents(studentAndAccountIds,
                assigned_by_type,
                assigned_by_id,
                name,
                badge_id,
                title,
                title_es,
                description,
                description_es);
    }

    /**
     * Saves an award for each map key and then sends a single batch request. Each notification
     * takes its title from the saved award, which is the catalog title when the badge exists. It
     * takes its format text from the name argument, and its account, language and demo flag from
     * the map entry. Keys are unique, so each student appears once in the batch. The loop follows
     * HashMap order, not the order in which the ids were given.
     */
    @Override
    @Async
    @Transactional
    public void assignBadgeToStudents(Map<Long, AccountIdAndLanguage> studentAndAccountIds,
                                      AssignedByType assigned_by_type,
                                      long assigned_by_id,
                                      String name,
                                      long badge_id,
                                      String title,
                                      String title_es,
                                      String description,
                                      String description_es) {
        List<BadgeReceivedNotification> badgeReceivedNotifications = new ArrayList<>();
        for (long student_id : studentAndAccountIds.keySet()) {
            // A failure for one student is rethrown, so no notification is sent. Under
            // assignBadgeToClasses' transaction every badge of the call rolls back.
            try {
                StudentBadge studentBadge = create(student_id, title, title_es, description, description_es, assigned_by_type, assigned_by_id, badge_id);
                AccountIdAndLanguage accountIdAndLanguage = studentAndAccountIds.get(student_id);
                BadgeReceivedNotification badgeReceivedRequest = BadgeReceivedNotification
                        .builder()
                        .student_id(student_id)
                        .account_id(accountIdAndLanguage.getAccount_id())
                        .demo(accountIdAndLanguage.isDemo())
                        .format_text(name)
                        .title(studentBadge.getTitle())
                        .title_es(studentBadge.getTitle_es())
                        .language(accountIdAndLanguage.getLanguage())
                        .build();
                badgeReceivedNotifications.add(badgeReceivedRequest);
            } catch (Exception e) {
                throw e;
            }
        }

        // Sent exactly once per call, even with an empty list when the map was empty.
        this.studentPushNotificationClient.badgeReceived(BadgeReceivedNotificationRequest
                .builder()
                .badge_received_push_notifications(badgeReceivedNotifications)
                .build());
    }

    /**
     * Gathers the students of every class into one map before assigning, so a student in two of
     * the listed classes gets one badge, not two, and the entry from the later class is the one
     * kept. When no class has students, or class_ids is empty, nothing is saved and no
     * notification request is sent, unlike the student-list path.
     */
    @Override
    @Async
    @Transactional
    public void assignBadgeToClasses(List<Long> class_ids,
                                     AssignedByType assigned_by_type,
                                     long assigned_by_id,
                                     String name,
                                     long badge_id,
					                 String title,
                                     String title_es,
                                     String description,
                                     String description_es) {
        Map<Long, AccountIdAndLanguage> studentAndAccountIds = new HashMap<>();
        for (long id : class_ids) {
            List<StudentView> studentViewsByClassId = classRepository.findStudentViewsByClassId(id);
            for (StudentView studentView : studentViewsByClassId) {
                studentAndAccountIds.put(studentView.getStudent_id(), AccountIdAndLanguage.builder()
                        .account_id(studentView.getAccount_id())
                        .demo(studentView.isDemo())
                        .language(studentView.getLanguage())
                        .build());
            }
        }

        if (!studentAndAccountIds.isEmpty()) {
            assignBadgeToStudents(studentAndAccountIds, assigned_by_type, assigned_by_id, name, badge_id, title, title_es, description, description_es);
        }
    }

    /**
     * Returns the whole catalog, not only the badges the student holds. Each award whose badge id
     * exists in the catalog adds 1 to that catalog badge's count. Every other award becomes its
     * own entry with the default image, a count of 1, and the award's text and date. For example,
     * two awards of badge 3 and one award of a missing badge 99 raise badge 3's count by 2 and
     * append one entry with count 1. Images are then prefixed with the configured path, and the
     * list is sorted by count, highest first.
     */
    @Override
    public List<Badge> getStudentBadgeByStudentId(Long student_id) {
        String badgeImagesPath = this.configurationRepository.getConfiguration().getBadge_images_path();
        List<Badge> badges = badgeRepository.findAllBadgesOrderByBadgeIdAsc();
        List<Badge> badgeWithIdZero = new ArrayList<>(); // badge_id=0

        for (StudentBadge studentBadge : this.studentBadgeRepository.findByStudentIdOrderByStudentBadgeIdDESC(student_id)) {
            // Existence is checked with a separate repository lookup for each award, while the
            // count is updated on the matching object in the list already loaded.
            Badge badge = this.badgeRepository.findByBadgeId(studentBadge.getBadge_id());
            if (badge != null) {
                for (Badge item : badges) {
                    if (item.getBadge_id() == studentBadge.getBadge_id()) {
                        // Adds to whatever count the catalog badge was loaded with. The break
                        // stops after the first badge with that id.
                        item.setCount(item.getCount() + 1L);
                        break;
                    }
                }
            } else {
                // The text comes from the copy saved on the award, because there is no catalog row
                // to read it from.
                Badge badgeWitZeroId = new Badge();
                badgeWitZeroId.setTitle(studentBadge.getTitle());
                badgeWitZeroId.setTitle_es(studentBadge.getTitle_es());
                badgeWitZeroId.setDescription(studentBadge.getDescription());
                badgeWitZeroId.setDescription_es(studentBadge.getDescription_es());
                badgeWitZeroId.setImage("Badge.png");
                badgeWitZeroId.setCount(1L);
                badgeWitZeroId.setShould_show_on_front(true);
                badgeWitZeroId.setCreatedAt(studentBadge.getCreatedAt());
                badgeWithIdZero.add(badgeWitZeroId);
            }
        }

        // Extra entries go after the catalog badges. The sort on this ordered stream is stable, so
        // badges with equal counts keep this order: catalog badges in ascending id order, then
        // extra entries with the newest award first.
        badges.addAll(badgeWithIdZero);

        return badges.stream()
                .peek(badge -> badge.setImage(badgeImagesPath + badge.getImage()))
                .sorted((c1, c2) -> Long.compare(c2.getCount(), c1.getCount()))
                .collect(Collectors.toList());
    }

    /**
     * Does the same merge and sort as getStudentBadgeByStudentId, with two differences. A badge
     * counts as known only if it is in the list loaded here, so there is no extra lookup for each
     * award. Images get the fixed "/images/badge/" prefix instead of the configured path.
     */
    @Override
    public List<Badge> getByStudentId(long student_id) {
        List<Badge> badges = badgeRepository.findAllBadgesOrderByBadgeIdAsc();
        List<Badge> badgeWithIdZero = new ArrayList<>(); // badge_id=0
        for (StudentBadge studentBadge : this.studentBadgeRepository.findByStudentIdOrderByStudentBadgeIdDESC(student_id)) {
            // Find the known badge with the student badge's badge id
            Badge badge = badges.stream().filter(b -> b.getBadge_id() == studentBadge.getBadge_id()).findAny().orElse(null);
            if (badge != null) { // If badge found in the db
                for (Badge item : badges) {
                    if (item.getBadge_id() == studentBadge.getBadge_id()) {
                        item.setCount(item.getCount() + 1L);
                        break;
                    }
                }
            } else {
                Badge badgeWitZeroId = new Badge();
                badgeWitZeroId.setTitle(studentBadge.getTitle());
                badgeWitZeroId.setTitle_es(studentBadge.getTitle_es());
                badgeWitZeroId.setDescription(studentBadge.getDescription());
                badgeWitZeroId.setDescription_es(studentBadge.getDescription_es());
                badgeWitZeroId.setImage("Badge.png");
                badgeWitZeroId.setCount(1L);
                badgeWitZeroId.setShould_show_on_front(true);
                badgeWitZeroId.setCreatedAt(studentBadge.getCreatedAt());
                badgeWithIdZero.add(badgeWitZeroId);
            }
        }

        badges.addAll(badgeWithIdZero);

        return badges.stream()
                .peek(badge -> badge.setImage("/images/badge/" + badge.getImage()))
                .sorted((c1, c2) -> Long.compare(c2.getCount(), c1.getCount()))
                .collect(Collectors.toList());
    }
}
