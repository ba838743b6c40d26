package com.fenvidor.focus.server.studentstreak.service.duration;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.activity.repository.ActivityRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class StreakDurationServiceImpl implements StreakDurationService {

    private final StreakRepository streakRepository;
    private final StudentStreakRepository studentStreakRepository;
    private final ActivityRepository activityRepository;
    private final AccountRepository accountRepository;
    private final StreakHelper streakHelper;

    public StreakDurationServiceImpl(StreakRepository streakRepository,
                                     StudentStreakRepository studentStreakRepository,
                                     ActivityRepository activityRepository,
                                     AccountRepository accountRepository,
                                     StreakHelper streakHelper) {
        this.streakRepository = streakRepository;
        this.studentStreakRepository = studentStreakRepository;
        this.activityRepository = activityRepository;
        this.accountRepository = accountRepository;
        this.streakHelper = streakHelper;
    }

    /**
     * Add streak as per activity occurrence daily
     * Pick account of that student
     * split created date and today date
     * split how many days passed
     * get all the streaks for days
     * iterate all streaks and compare streak occurrence with days passed of account creation
     * If streak occurrence is not greater than days passed
     * then check whether streak awarded or not to that particular student
     * If streak is not awarded then award streak to that particular student
     */
    @Override
    public void addStreakDays(StudentView student) {
        // The account must exist, since its creation date is read without a null check.
        Account account = accountRepository.findByAccountId(student.getAccount_id());
        // The span runs from account creation to now, not from the student's first activity. How
        // partial days count is up to DateUtils.
        long days = DateUtils.getDaysCountBetweenFromDateAndToDate(account.getCreatedAt(), new Date());
        List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.DAYS_STREAK.name());
        // Unlike the content and appreciation services, this loop saves every qualifying streak in
        // one call, not just the first.
        for(StreakDTO streak : streaks) {
            // Example: 10 days since creation qualifies streaks with occurrence 1, 7 and 10, but
            // not 14.
            if(streak.getOccurrence() <= days) {
                // The arguments do not depend on the streak, so every qualifying streak re-runs
                // the same query. Any activity of type id 1 between creation and today satisfies
                // them all.
                List<Activity> activities = activityRepository
                        .findByActivityTypeIdAndStudentIdAndBetweenFromDateAndToDateOrderByActivityIdASC(
                                1L,
                                student.getStudent_id(),
                                DateUtils.getDateInString(account.getCreatedAt()),
                                DateUtils.getDateInString(new Date()));
                // One matching activity is enough; the number of activities is not compared with
                // the occurrence.
                if(!AppUtils.isNullOrEmpty(activities)) {
                    // Streaks already held are skipped, so none is saved twice for the student.
                    if (studentStreakRepository.findByStudentIdAndStreakId(student.getStudent_id(), streak.getStreak_id()) == null) {
                        streakHelper.saveStudentStreak(student.getStudent_id(), streak);
                    }
                }
            }
        }
    }

    /**
     * Add streak as per activity occurrence weekly
     * Pick account of that student
     * split created date and today date
     * split how many weeks passed
     * get all the streaks for weeks
     * iterate all streaks and compare streak occurrence with weeks passed of account creation
     * If streak occurrence is not greater than weeks passed
     * then check whether streak awarded or not to that particular student
     * If streak is not awarded then award streak to that particular student
     */
    @Override
    public void addStreakWeek(StudentView student) {
        // This follows addStreakDays but counts weeks since account creation. Example: 5 weeks
        // qualifies occurrence 4 but not 6.
        Account account = accountRepository.findByAccountId(student.getAccount_id());
        long weeks= DateUtils.getWeeksCountBetweenFromDateAndToDate(account.getCreatedAt(), new Date());
        List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.WEEK_STREAK.name());
        for(StreakDTO streak : streaks) {
            // The activity check below spans the whole time since creation, not each week
            // separately.
            if(streak.getOccurrence() <= weeks) {
                List<Activity> activities = activityRepository
                        .findByActivityTypeIdAndStudentIdAndBetweenFromDateAndToDateOrderByActivityIdASC(
                                1L,
                                student.getStudent_id(),
                                DateUtils.getDateInString(account.getCreatedAt()),
                                DateUtils.getDateInString(new Date()));
                if(!AppUtils.isNullOrEmpty(activities)) {
                    if (studentStreakRepository.findByStudentIdAndStreakId(student.getStudent_id(), streak.getStreak_id()) == null) {
                        streakHelper.saveStudentStreak(student.getStudent_id(), streak);
                    }
                }
            }
        }
    }

    /**
     * Add streak as per activity occurrence monthly
     * Pick account of that student
     * split created date and today date
     * split how many months passed
     * get all the streaks for months
     * iterate all streaks and compare streak occurrence with months passed of account creation
     * If streak occurrence is not greater than months passed
     * then check whether streak awarded or not to that particular student
     * If streak is not awarded then award streak to that particular student
     */
    @Override
    public void addStreakMonth(StudentView student) {
        // This follows addStreakDays but counts months since account creation. Example: 3 months
        // qualifies occurrence 1 and 3 but not 6.
        Account account = accountRepository.findByAccountId(student.getAccount_id());
        long months; months = DateUtils.getMonthsCountBetweenFromDateAndToDate(account.getCreatedAt(), new Date());
        List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.MONTH_STREAK.name());
        for(StreakDTO streak : streaks) {
            // The activity check below spans the whole time since creation, not each month
            // separately.
            if(streak.getOccurrence() <= months) {
                List<Activity> activities = activityRepository
                        .findByActivityTypeIdAndStudentIdAndBetweenFromDateAndToDateOrderByActivityIdASC(
                                1L,
                                student.getStudent_id(),
                                DateUtils.getDateInString(account.getCreatedAt()),
                                DateUtils.getDateInString(new Date()));
                if(!AppUtils.isNullOrEmpty(activities)) {
                    if (studentStreakRepository.findByStudentIdAndStreakId(student.getStudent_id(), streak.getStreak_id()) == null) {
                        streakHelper.saveStudentStreak(student.getStudent_id(), streak);
                    }
                }
            }
        }
    }

}
