/*
 * Computes dashboard statistics on lessons, posts and time spent in the app, and returns them as
 * insertion-ordered maps or label/value lists. Each public method fetches activity rows through
 * the repositories, usually passing a copy of the request made by
 * getGetDataDashBoardRequestWithRequest that holds only the filter values being queried. It then
 * filters or groups those rows in memory by gender, age, ethnicity, grade or timeline. Durations
 * become formatted strings, averages or percentages. Many results hold an "en" part and, only when
 * Language.isSpanish() is true, an "es" part labelled from the gender, ethnicity and grade tables.
 */
package com.fenvidor.focus.server.dashboard.service.stats;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.activity.repository.ActivityCriteriaRepository;
import com.fenvidor.focus.server.activity.repository.ActivityRepository;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.dashboard.helper.LabelAndDataHelper;
import com.fenvidor.focus.server.dashboard.model.LabelAndValue;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.ethnicity.entity.Ethnicity;
import com.fenvidor.focus.server.ethnicity.repository.EthnicityRepository;
import com.fenvidor.focus.server.gender.entity.Gender;
import com.fenvidor.focus.server.gender.repository.GenderRepository;
import com.fenvidor.focus.server.grade.entity.Grade;
import com.fenvidor.focus.server.grade.repository.GradeRepository;
import com.fenvidor.focus.server.grade.view.GradeView;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;
import com.fenvidor.focus.server.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean, so one instance serves all callers; the container sets the
 * autowired fields below before any method runs.
 */
@Service
public class StatsServiceImpl implements StatsService {
    @Autowired
    GradeRepository gradeRepository;
    @Autowired
    StudentRepository studentRepository;
    @Autowired
    InstructorRepository instructorRepository;
    @Autowired
    ActivityRepository activityRepository;
    @Autowired
    PostRepository postRepository;
    @Autowired
    LessonRepository lessonRepository;
    /**
     * Supplies getTotalTimeSpent and the timeline grouping used by the time-spent reports.
     */
    @Autowired
    ActivityService activityService;
    /**
     * Takes a dashboard request together with an activity type id; every per-demographic method
     * below passes it a copy holding only the demographic values it needs.
     */
    @Autowired
    ActivityCriteriaRepository activityCriteriaRepository;
    @Autowired
    GenderRepository genderRepository;
    @Autowired
    EthnicityRepository ethnicityRepository;

    String forwardSlash = "/";

    /**
     * Builds one ordered map per lesson from a pre-aggregated activity query, keeping the query's
     * row order. Each row is read by position: index 0 is the lesson id, 1 the view count, 2 the
     * full-watch percentage, 3 the total time and 4 the average time. The last two are formatted
     * by DateUtils.getTimeInString.
     */
    @Override
    public Object getVideoViewList(GetDataDashBoardRequest request) {
        // Only the exact, case-sensitive string "DESC" selects the descending query. Any other
        // value, including "desc", gives ascending order, and a null sort value throws
        // NullPointerException here.
        List<Object[]> results = request.getAscOrDesc().equals("DESC") ?
                activityRepository.getVideoViewListOrderByCountAndFullWatchedPercentageDesc() :
                activityRepository.getVideoViewListOrderByCountAndFullWatchedPercentageASC();

        LinkedList<LinkedHashMap<String, Object>> videoViewList = new LinkedList<>();
        for (Object[] result : results) {
            LinkedHashMap<String, Object> videosMap = new LinkedHashMap<>();
            // Column values are read through Number so the code works whichever Number subclass
            // the query yields for each column.
            Long entity_id = ((Number) result[0]).longValue();
            // Spring Data's getOne returns a lazily loaded reference, so an id with no lesson
            // fails only when the lesson is later read, not here.
            Lesson lesson = lessonRepository.getOne(entity_id);
            videosMap.put("Lesson", lesson);
            int count = ((Number) result[1]).intValue();
            // Rows with no views still appear, with every metric set to "-", so the client sees
            // the same keys for viewed and unviewed lessons.
            if (count > 0) {
                videosMap.put("Views", count);
                String fullWatchPercentage = result[2].toString();
                videosMap.put("Full_Watch_Percentage", fullWatchPercentage);
                // Two further queries run for each viewed lesson, so the cost grows with the
                // number of rows.
                Long countOfWhoWatched = activityRepository.getCountOfStudentsWhoWatchedVideoByEnitityId(entity_id);
                videosMap.put("Unique_Users_That_Watched_Video", countOfWhoWatched);
                List<Long> repeateStudents = activityRepository.getRepeteVideoWatchStudentIdListByEntityId(entity_id);
                // Only the size of the returned id list is kept, giving the number of students
                // this query reports for the lesson.
                videosMap.put("Unique_Users_That_Watched_Video_Again", repeateStudents.size());
                long totalTime = ((Number) result[3]).longValue();
                videosMap.put("Time", DateUtils.getTimeInString(totalTime));
                long avgTime = ((Number) result[4]).longValue();
                videosMap.put("Avg_Time", DateUtils.getTimeInString(avgTime));
            } else {
                videosMap.put("Views", "-");
                videosMap.put("Full_Watch_Percentage", "-");
                videosMap.put("Unique_Users_That_Watched_Video", "-");
                videosMap.put("Unique_Users_That_Watched_Video_Again", "-");
                videosMap.put("Time", "-");
                videosMap.put("Avg_Time", "-");
            }
            videoViewList.add(videosMap);
        }
        return videoViewList;
    }

    /**
     * Produces one bar per value of the first non-empty filter list, checked in the order genders,
     * ages, ethnicity, grade ids; the other lists are ignored even if filled. Each value gets its
     * own request copy and its own count query, so a list of n values costs n queries. If all
     * lists are empty, the result is an empty list.
     */
    @Override
    public List<LabelAndValue> getVideosDemographicData(GetDataDashBoardRequest request) {
        List<LabelAndValue> graphData = new ArrayList<>();
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            for (String gender : request.getGenders()) {
                // The copy helper does not copy the demographic lists from the request, so this
                // value is the only one the copy receives from here.
                GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
                getDataDashBoardRequest.getGenders().add(gender);
                graphData.add(new LabelAndValue(gender, getVideosDemographic(getDataDashBoardRequest)));
            }
        } else if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            for (Integer age : request.getAges()) {
                GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
                getDataDashBoardRequest.getAges().add(age);
                graphData.add(new LabelAndValue(String.valueOf(age), getVideosDemographic(getDataDashBoardRequest)));
            }
        } else if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            for (String ethnicity : request.getEthnicity()) {
                GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
                getDataDashBoardRequest.getEthnicity().add(ethnicity);
                graphData.add(new LabelAndValue(ethnicity, getVideosDemographic(getDataDashBoardRequest)));
            }
        } else if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            for (Long grade_id : request.getGradeIds()) {
                GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
                getDataDashBoardRequest.getGradeIds().add(grade_id);
                // Grade bars are labelled with the grade name rather than the id.
                graphData.add(new LabelAndValue(gradeRepository.getOne(grade_id).getGrade_name(),
                        getVideosDemographic(getDataDashBoardRequest)));
            }
        }

        return graphData;
    }

    /**
     * Counts activity rows of type id 2 for the request's entity id, as selected by the criteria
     * repository from the request; only the size of the list is used.
     */
    public long getVideosDemographic(GetDataDashBoardRequest request) {
        List<ActivityDTO> activities = activityCriteriaRepository
                .getAllStudentActivitiesByActivityTypeIdAndEntityId(request, 2L, request.getEntity_id());
        return activities.size();
    }


    /**
     * Lists posts of the requested type with per-post view statistics. One query returns the posts
     * and a second returns all their type id 4 activities within the request's from and to dates,
     * so the database is hit twice whatever the post count. Each post's activities are then picked
     * out in memory. Posts with no matching activity get "-" for every metric.
     */
    @Override
    public Object getPostArticleOrVideoViewList(GetDataDashBoardRequest request) {
        List<PostDTO> posts = postRepository.getAllPostByPostTypeOrderByPostId(request.getPostType(),request.getAscOrDesc());
        LinkedList<LinkedHashMap<String, Object>> videoViewList = new LinkedList<>();
        // Ids of every listed post, so one activity query covers them all.
        List<Long> ids = posts.stream().map(PostDTO::getPost_id).collect(Collectors.toList());
        List<ActivityDTO> allActivities = activityCriteriaRepository
                .getStudentActivitiesByActivityTypeIdAndEntityIdsAndStartDateTimeBetweenFormDateTimeAndToDateTime
                        (4L, ids,request.getFromDate(),request.getToDate());
        for (PostDTO post : posts) {
            LinkedHashMap<String, Object> videosMap = new LinkedHashMap<>();
            videosMap.put("post", post);
            // Per-post slice of the shared activity list; each post scans the whole list, so the
            // work grows as posts times activities.
            List<ActivityDTO> activities = allActivities
                    .stream()
                    .filter(c-> c.getEntity_id()==post.getPost_id())
                    .collect(Collectors.toList());
            int count = activities.size();
            if (count > 0) {
                videosMap.put("views", count);
                // Sum of watch_duration over the post's activities, which getDurationString treats
                // as seconds; articles and videos are formatted the same way.
                long totalSeconds = getTotalTimeFromActivities(activities);
                if (post.getPost_type().equals(PostType.VIDEO)) {
                    String time = getDurationString(totalSeconds);
                    videosMap.put("time", time);
                } else {
                    String time = getDurationString(totalSeconds);
                    videosMap.put("time", time);
                }
                // Number of distinct students among the post's activities.
                long unique_users = getUniqueUsersFromActivities(activities);
                videosMap.put("unique_users", unique_users);

                // Number of students with two or more activities on this post.
                long unique_repeat_users = getUniqueRepeatUsersFromActivities(activities);
                videosMap.put("unique_repeat_users", unique_repeat_users);

                if (post.getPost_type().equals(PostType.VIDEO)) {
                    // totalSeconds / count is long division, so the average is truncated before
                    // Math.round sees it: 125 seconds over 2 views gives 62 and "00:01:02".
                    String avg_time = getDurationString(Math.round(totalSeconds / count));
                    videosMap.put("avg_time", avg_time);
                    // Share of views whose watch_duration reaches the post duration: 3 such views
                    // out of 4 give 75.0 before DigitUtils formats it and "%" is appended. A null
                    // post duration is treated as 0, which makes every view count as full.
                    String full_view_percentage = (DigitUtils.formatDoubleToTwoDigitDecimal(((double) getFullViewCountByPostDurationFromActivities(post.getPost_duration()==null ?0L: post.getPost_duration().longValue(), activities) / (double) count) * 100)) + "%";
                    videosMap.put("full_view_percentage", full_view_percentage);
                } else {
                    String avg_time = getDurationString(Math.round(totalSeconds / count));
                    videosMap.put("avg_time", avg_time);
                    videosMap.put("full_view_percentage", "-");
                }
            } else {
                videosMap.put("views", "-");
                videosMap.put("time", "-");
                videosMap.put("unique_users", "-");
                videosMap.put("unique_repeat_users", "-");
                videosMap.put("avg_time", "-");
                videosMap.put("full_view_percentage", "-");
            }
            videoViewList.add(videosMap);
        }
        return videoViewList;
    }

    /**
     * Adds every activity's watch_duration; a null or empty list gives 0.
     */
    private long getTotalTimeFromActivities(List<ActivityDTO> activities) {
        long totalSeconds = 0;
        if (AppUtils.isNotNullOrEmpty(activities)) {
            for (int i = 0; i < activities.size(); i++) {
                totalSeconds += activities.get(i).getWatch_duration();
            }
        }
        return totalSeconds;
    }

    /**
     * Formats seconds as HH:MM:SS: 3725 gives 1 hour, 2 minutes and 5 seconds, "01:02:05". Hours
     * are not wrapped into days, so 360000 seconds give "100:00:00".
     */
    private String getDurationString(long seconds) {
        long hours = seconds / 3600;
        long minutes = ((seconds % 3600) / 60);
        seconds = seconds % 60;
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    /**
     * Zero-pads values 0 to 9 to two characters. Values of 10 and above are returned unchanged, so
     * a three-digit hour stays three digits.
     */
    private String twoDigitString(long number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }


    /**
     * Counts distinct student ids; the insertion-ordered set only removes duplicates, and its
     * order is not used.
     */
    private long getUniqueUsersFromActivities(List<ActivityDTO> activities) {
        LinkedHashSet<Long> studentIds = new LinkedHashSet<>();
        if (AppUtils.isNotNullOrEmpty(activities)) {
            for (int i = 0; i < activities.size(); i++) {
                studentIds.add(activities.get(i).getStudent_id());
            }
        }
        return studentIds.size();
    }

    /**
     * Counts students that appear in more than one activity. For each position it looks for the
     * same student id later in the list and, if found, adds that id to a set, so a student with
     * three or more rows is counted once. For ids 5, 7, 5, 5, positions 0 and 2 both find a later
     * 5, the set holds only 5, and the result is 1. An empty list skips the loop because the bound
     * is -1. Work grows with the square of the list size.
     */
    private long getUniqueRepeatUsersFromActivities(List<ActivityDTO> activities) {
        LinkedHashSet<Long> result = new LinkedHashSet<>();
        for (int x = 0; x < activities.size() - 1; x++) {
            boolean duplicated = false;
            for (int y = x + 1; y < activities.size(); y++) {
                if (activities.get(x).getStudent_id() == activities.get(y).getStudent_id()) {
                    duplicated = true;
                    break;
                }
            }
            if (duplicated) {
                result.add(activities.get(x).getStudent_id());
            }
        }
        return result.size();
    }

    /**
     * Counts activities whose watch_duration is at least the post duration; with a duration of 0,
     * every activity counts.
     */
    private long getFullViewCountByPostDurationFromActivities(long post_duration, List<ActivityDTO> activities) {
        int full_view_count = 0;
        if (AppUtils.isNotNullOrEmpty(activities)) {
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i).getWatch_duration() >= post_duration) {
                    full_view_count++;
                }
            }
        }
        return full_view_count;
    }

    /**
     * Counts type id 4 activities for the request's entity id, split by the first non-empty filter
     * list in the order genders, ages, ethnicity, grade ids. Unlike getVideosDemographicData, it
     * runs one query with every requested value and then counts per value in memory. Each value
     * yields a bar in an English list and a Spanish list, labelled from the gender, ethnicity or
     * grade tables; ages use the number for both.
     */
    @Override
    public Object getPostArticlesOrVideosDemographicData(GetDataDashBoardRequest request) {
        List<LabelAndValue> graphData_en = new ArrayList<>();
        List<LabelAndValue> graphData_es = new ArrayList<>();
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getGenders().addAll(request.getGenders());

            List<ActivityDTO> activities = activityCriteriaRepository.getAllStudentActivitiesByActivityTypeIdAndEntityId(getDataDashBoardRequest,4L, request.getEntity_id());
            for (String gender : request.getGenders()) {
                // Each requested gender must match a row, since the result's fields are read
                // without a null check. Activity genders are compared case-insensitively with the
                // stored name, not with the raw request string.
                Gender genderItem = genderRepository.findByGender(gender);
                long value = activities.stream().filter(activityDTO -> activityDTO.getGender().equalsIgnoreCase(genderItem.getGender())).count();
                graphData_en.add(new LabelAndValue(genderItem.getGender(),value));
                graphData_es.add(new LabelAndValue(genderItem.getGender_es(),value));
            }
        } else if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getAges().addAll(request.getAges());
            List<ActivityDTO> activities = activityCriteriaRepository.getAllStudentActivitiesByActivityTypeIdAndEntityId(getDataDashBoardRequest, 4L, request.getEntity_id());
            for (Integer age : request.getAges()) {
                // Age is recomputed from each activity's date of birth by TimeUtils.getAge and
                // must equal the requested age exactly.
                long value = activities.stream().filter(activityDTO -> TimeUtils.getAge(activityDTO.getDate_of_birth()) ==age.intValue()).count();
                graphData_en.add(new LabelAndValue(String.valueOf(age),value));
                graphData_es.add(new LabelAndValue(String.valueOf(age),value));
            }
        } else if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getEthnicity().addAll(request.getEthnicity());
            List<ActivityDTO> activities = activityCriteriaRepository.getAllStudentActivitiesByActivityTypeIdAndEntityId(getDataDashBoardRequest, 4L, request.getEntity_id());

            for (String ethnicity : request.getEthnicity()) {
                // Each requested ethnicity must have a row in the table, as the lookup result is
                // read without a null check.
                Ethnicity ethnicityItem = ethnicityRepository.findByEthnicity(ethnicity);
                long value = activities.stream().filter(activityDTO -> activityDTO.getEthnicity().equalsIgnoreCase(ethnicityItem.getEthnicity())).count();
                graphData_en.add(new LabelAndValue(ethnicityItem.getEthnicity(),value));
                graphData_es.add(new LabelAndValue(ethnicityItem.getEthnicity_es(),value));
            }
        } else if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getGradeIds().addAll(request.getGradeIds());
            List<ActivityDTO> activities = activityCriteriaRepository.getAllStudentActivitiesByActivityTypeIdAndEntityId(getDataDashBoardRequest, 4L, request.getEntity_id());

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                // The activity's grade id is unboxed and compared as a long value, so equal ids
                // match even when they are different Long objects.
                long value = activities.
                        stream().
                        filter(activityDTO -> activityDTO.getGrade_id().longValue() == gradeView.getGrade_id())
                        .count();
                graphData_en.add(new LabelAndValue(gradeView.getGrade_name(),value));
                graphData_es.add(new LabelAndValue(gradeView.getGrade_name_es(),value));
            }
        }
        // The Spanish list is always built, but it is returned under "es" only when
        // Language.isSpanish() is true; "en" is always present.
        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Reports average student time per day, week, month and year for each value of every non-empty
     * filter list; unlike the earlier methods, all four lists can add sections. By default the
     * range runs from the start of the day the first student was created, or of today when there
     * are no students, to the end of today. Each section fetches type id 1 activities for all its
     * values in one query, splits them in memory and passes each slice to getTimeSpent.
     */
    @Override
    public Object getTimeSpentByStudents(GetDataDashBoardRequest request) {
        Date firstStudentCreatedDate = studentRepository.getFirstStudentCreatedDate();
        Date fromDate = (firstStudentCreatedDate == null) ? DateUtils.setTimeToFromDate(new Date()) : DateUtils.setTimeToFromDate(firstStudentCreatedDate);
        Date toDate = DateUtils.setTimeToToDate(new Date());
        // A single date on its own is ignored; both must be present to replace the defaults.
        if (request.getFromDate() != null && request.getToDate() != null) {
            fromDate = request.getFromDate();
            toDate = request.getToDate();
        }

        LinkedHashMap<String, LinkedHashMap<String,LinkedList<String>>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, LinkedList<String>>> graphData_es = new LinkedHashMap<>();
        System.out.println("----------------------------- Gender------------------------------");

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String,LinkedList<String>> genders_en = new LinkedHashMap<>();
            LinkedHashMap<String,LinkedList<String>> genders_es = new LinkedHashMap<>();
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getGenders().addAll(request.getGenders());
            // One query covers all requested genders; the per-gender loop below partitions the
            // result.
            List<ActivityDTO> activitiesOfGenders = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getDataDashBoardRequest,1L);
            for (String  gender : request.getGenders()) {
                Gender genderItem = genderRepository.findByGender(gender);
                List<ActivityDTO> activities = activitiesOfGenders.
                        stream()
                        .filter(c -> c.getGender().equalsIgnoreCase(gender))
                        .collect(Collectors.toList());
                // getTimeSpent gets the computed range rather than the copy's dates, so the
                // averages use the default span when the request gave no dates.
                genders_en.put(gender,getTimeSpent(activities,fromDate,toDate,getDataDashBoardRequest.getTimeZone()));
                // The Spanish entry reuses the same list object as the English one, keyed by the
                // Spanish gender name from the gender table.
                genders_es.put(genderItem.getGender_es(),genders_en.get(gender));

            }
            graphData_en.put("Gender",genders_en);
            graphData_es.put("Género",genders_es);
        }

        System.out.println("----------------------------- Age ------------------------------");

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String,LinkedList<String>> ages = new LinkedHashMap<>();
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getAges().addAll(request.getAges());
            List<ActivityDTO> activitiesOfAges = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getDataDashBoardRequest,1L);
            for (Integer age : request.getAges()) {
                System.out.println("----------------------------- "+age+"------------------------------");

                List<ActivityDTO> activities = activitiesOfAges.stream().filter(c -> TimeUtils.getAge(c.getDate_of_birth()) == age.intValue()).collect(Collectors.toList());
                ages.put(String.valueOf(age),getTimeSpent(activities,fromDate,toDate,getDataDashBoardRequest.getTimeZone()));
            }
            graphData_en.put("Age",ages);
            // Ages need no translation, so the same map object sits under both the English and the
            // Spanish section name.
            graphData_es.put("Edad",ages);
        }

        System.out.println("----------------------------- Ethnicity------------------------------");

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {

            LinkedHashMap<String,LinkedList<String>> ethnicityMap_en = new LinkedHashMap<>();
            LinkedHashMap<String,LinkedList<String>> ethnicityMap_es = new LinkedHashMap<>();
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getEthnicity().addAll(request.getEthnicity());
            List<ActivityDTO> activitiesOfEthnicities = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getDataDashBoardRequest,1L);
            for (String ethnicity : request.getEthnicity()) {
                System.out.println("----------------------------- "+ethnicity+"------------------------------");
                // The requested ethnicity must exist in the table, as its Spanish name is read
                // without a null check.
                Ethnicity ethnicityItem = ethnicityRepository.findByEthnicity(ethnicity);
                List<ActivityDTO> activities = activitiesOfEthnicities
                        .stream()
                        .filter(c -> c.getEthnicity().equalsIgnoreCase(ethnicity))
                        .collect(Collectors.toList());
                ethnicityMap_en.put(ethnicity,getTimeSpent(activities,fromDate,toDate,getDataDashBoardRequest.getTimeZone()));
                ethnicityMap_es.put(ethnicityItem.getEthnicity_es(),ethnicityMap_en.get(ethnicity));

            }
            graphData_en.put("Ethnicity",ethnicityMap_en);
            graphData_es.put("Etnia",ethnicityMap_es);

        }
        System.out.println(DateUtils.yearMonthDateHoursMinutesSeconds.format(new Date()));

        System.out.println("----------------------------- Grade------------------------------");

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String,LinkedList<String>> grades_en = new LinkedHashMap<>();
            LinkedHashMap<String,LinkedList<String>> grades_es = new LinkedHashMap<>();
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getGradeIds().addAll(request.getGradeIds());
            List<ActivityDTO> activitiesOfGrades = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getDataDashBoardRequest,1L);
            for (Long grade_id : request.getGradeIds()) {
                System.out.println("-----------------------------"+grade_id+"------------------------------");
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                // Objects.equals compares the Long grade ids by value and tolerates activities
                // with no grade id.
                List<ActivityDTO> activities = activitiesOfGrades.stream().filter(c -> Objects.equals(c.getGrade_id(), grade_id)).collect(Collectors.toList());
                // Grade sections are keyed by grade name, so two grades sharing a name would leave
                // one entry.
                grades_en.put(gradeView.getGrade_name(),getTimeSpent(activities,fromDate,toDate,getDataDashBoardRequest.getTimeZone()));
                grades_es.put(gradeView.getGrade_name_es(),grades_en.get(gradeView.getGrade_name()));
            }
            graphData_en.put("Grade",grades_en);
            graphData_es.put("Grado",grades_es);
        }


        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Gives the same four-period report for teachers, broken down by grade only; the other filter
     * lists are ignored. Each grade runs its own type id 1 instructor activity query. The default
     * start is the first instructor's creation date as stored, without the start-of-day adjustment
     * the student report applies, and both request dates must be set to replace the defaults.
     */
    @Override
    public Object getTimeSpentByTeachers(GetDataDashBoardRequest request) {
        System.out.println("----------------------------- TIME_SPENT_BY_TEACHERS------------------------------");

        Date firstInstructorCreatedDate = instructorRepository.getFirstInstructorCreatedDate();

        Date fromDate = (firstInstructorCreatedDate == null) ?
                DateUtils.setTimeToFromDate(new Date()) :
                firstInstructorCreatedDate;
        Date toDate = DateUtils.setTimeToToDate(new Date());
        if (request.getFromDate() != null && request.getToDate() != null) {
            fromDate = request.getFromDate();
            toDate = request.getToDate();
        }
        LinkedHashMap<String, LinkedHashMap<String,LinkedList<String>>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, LinkedList<String>>> graphData_es = new LinkedHashMap<>();


        System.out.println("----------------------------- Grade------------------------------");


        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String,LinkedList<String>> grades_en = new LinkedHashMap<>();
            LinkedHashMap<String , LinkedList<String>> grades_es = new LinkedHashMap<>();
            for (Long grade_id : request.getGradeIds()) {
                System.out.println("-----------------------------"+grade_id+"------------------------------");
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
                getDataDashBoardRequest.getGradeIds().add(grade_id);
                // The copy holds only this grade id, so each query returns that grade's instructor
                // activities.
                grades_en.put(gradeView.getGrade_name(),getTimeSpent(activityCriteriaRepository.getAllInstructorActivitiesByActivityType(getDataDashBoardRequest,1L),fromDate,toDate,getDataDashBoardRequest.getTimeZone()));
                grades_es.put(gradeView.getGrade_name_es(),grades_en.get(gradeView.getGrade_name()));
            }
            graphData_en.put("Grade",grades_en);
            graphData_es.put("Grado",grades_es);
        }


        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Builds a new request carrying the entity id, timeline, post type, socio-emotional question
     * type id, graph type, date range and time zone. The genders, ages, ethnicity and grade id
     * lists, the sort order and the demographic type are not copied. Each caller can therefore add
     * only the filter values it means to query, without touching the caller's own lists.
     */
    private GetDataDashBoardRequest getGetDataDashBoardRequestWithRequest(GetDataDashBoardRequest request) {
        GetDataDashBoardRequest getDataDashBoardRequest = new GetDataDashBoardRequest();
        getDataDashBoardRequest.setEntity_id(request.getEntity_id());
        getDataDashBoardRequest.setTimeLine(request.getTimeLine());
        getDataDashBoardRequest.setPostType(request.getPostType());
        getDataDashBoardRequest.setSocio_emotional_test_question_type_id(request.getSocio_emotional_test_question_type_id());
        getDataDashBoardRequest.setGraphType(request.getGraphType());
        getDataDashBoardRequest.setFromDate(request.getFromDate());
        getDataDashBoardRequest.setToDate(request.getToDate());
        getDataDashBoardRequest.setTimeZone(request.getTimeZone());
        return getDataDashBoardRequest;
    }

    /**
     * Returns four strings in fixed order: daily, weekly, monthly and yearly averages of the
     * activities' total time over the given range. The total from
     * activityService.getTotalTimeSpent is divided by the day, week, month and year counts that
     * DateUtils computes for the range in the given time zone. Each result is rounded and
     * formatted by DateUtils.getTimeInString; a total of 600 over 30 days gives 20 per day. An
     * empty or null list gives four "00:00:00" strings, so callers can always read four entries.
     */
    public LinkedList<String> getTimeSpent(List<ActivityDTO> activities, Date fromDate, Date toDate, TimeZone timeZone) {
        LinkedList<String> reportings = new LinkedList<>();
        if (AppUtils.isNotNullOrEmpty(activities)) {

            long timeSpent = activityService.getTotalTimeSpent(activities);

            System.out.println("Time Spent Diff - " + timeSpent +" FromDate - " +DateUtils.dailyDateFormat.format(fromDate)+" ToDate - "+DateUtils.dailyDateFormat.format(toDate));
            System.out.println("----------------------------Daily---------------------------------");
            // The count is widened to double so the division is floating point; a positive total
            // over a count of 0 yields Infinity, which Math.round turns into Long.MAX_VALUE.
            Double days = (double) DateUtils.getDayCountByFromDateAndToDate(fromDate, toDate,timeZone);
            Long dailyTimeSpent = Math.round(timeSpent / days);
            System.out.println("dailyTimeSpent - " + dailyTimeSpent + " = timeSpent: " + timeSpent + " / Days: " + days);
            reportings.add(DateUtils.getTimeInString(dailyTimeSpent));

            System.out.println("----------------------------Weekly---------------------------------");

            Double weeks = (double) DateUtils.getWeekCountByFromDateAndToDate(fromDate, toDate,timeZone);
            Long weeklyTimeSpent = Math.round(timeSpent / weeks);
            System.out.println("weeklyTimeSpent - " + weeklyTimeSpent + " = timeSpent: " + timeSpent + " / Weeks: " + weeks);
            reportings.add(DateUtils.getTimeInString(weeklyTimeSpent));

            System.out.println("----------------------------Monthly---------------------------------");

            Double months = (double) DateUtils.getMonthCountByFromDateAndToDate(fromDate, toDate,timeZone);
            Long monthlyTimeSpent = Math.round(timeSpent / months);
            System.out.println("monthlyReporting - " + monthlyTimeSpent + " = timeSpent: " + timeSpent + " / Months: " + months);
            reportings.add(DateUtils.getTimeInString(monthlyTimeSpent));

            System.out.println("----------------------------Yearly---------------------------------");

            Double years = (double) DateUtils.getYearCountByFromDateAndToDate(fromDate, toDate,timeZone);
            Long yearlyTimeSpent = Math.round(timeSpent / years);
            System.out.println("yearlyTimeSpent - " + yearlyTimeSpent + " = timeSpent: " + timeSpent + " / Years: " + years);
            reportings.add(DateUtils.getTimeInString(yearlyTimeSpent));
        } else {
            reportings.add("00:00:00");
            reportings.add("00:00:00");
            reportings.add("00:00:00");
            reportings.add("00:00:00");
        }
        return reportings;
    }
    /**
     * Builds timeline charts of average student time for each non-empty filter list, and all four
     * lists may be used together. Each list gets its own request copy and its own call to
     * getTimeSpentByDemographics, whose English and Spanish series are stored under translated
     * section names. LabelAndDataHelper then turns each name-to-series map into chart labels and
     * datasets, and the "es" entry is added only when Language.isSpanish() is true.
     */
    @Override
    public Object getTimeSpentByDemographicsData(GetDataDashBoardRequest request) {
        LinkedHashMap<String, List<LabelAndValue>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, List<LabelAndValue>> graphData_es = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getGenders().addAll(request.getGenders());
            // With Spanish off, values.get("es") would be null, so the Spanish section is stored
            // only inside the same check.
            LinkedHashMap<String, List<LabelAndValue>> values = getTimeSpentByDemographics(getDataDashBoardRequest);
            graphData_en.put("Gender", values.get("en"));
            if (Language.isSpanish()) {
                graphData_es.put("Género", values.get("es"));
            }
        }
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getAges().addAll(request.getAges());
            LinkedHashMap<String, List<LabelAndValue>> values = getTimeSpentByDemographics(getDataDashBoardRequest);
            graphData_en.put("Age", values.get("en"));
            if (Language.isSpanish()) {
                graphData_es.put("Edad", values.get("es"));
            }
        }
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithRequest(request);
            getDataDashBoardRequest.getEthnicity().addAll(request.getEthnicity());
            LinkedHashMap<String, List<LabelAndValue>> values = getTimeSpentByDemographics(getDataDashBoardRequest);
            graphData_en.put("Ethnicity", values.get("en"));
            if (Language.isSpanish()) {
                graphData_es.put("Etnia", values.get("es"));
            }
        }
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithRequest(request);
            getSocioEmotionalDataAnalyticsRequest.getGradeIds().addAll(request.getGradeIds());
            LinkedHashMap<String, List<LabelAndValue>> values = getTimeSpentByDemographics(getSocioEmotionalDataAnalyticsRequest);
            graphData_en.put("Grade", values.get("en"));
            if (Language.isSpanish()) {
                graphData_es.put("Grado", values.get("es"));
            }
        }
        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", LabelAndDataHelper.getLabelsAndDatasets(graphData_en));
        if (Language.isSpanish()) {
            graphData.put("es", LabelAndDataHelper.getLabelsAndDatasets(graphData_es));
        }
        return graphData;
    }
    /**
     * Groups the request's type id 1 student activities into timeline buckets and gives one value
     * per bucket. getActivityMapByTimeLine keys each bucket with a String array whose element 0 is
     * the English label and element 1 the Spanish label. Buckets with no activities still yield a
     * 0.0 point, so every slot of the timeline is plotted.
     */
    public LinkedHashMap<String, List<LabelAndValue>> getTimeSpentByDemographics(GetDataDashBoardRequest request) {
        List<ActivityDTO> activities = activityCriteriaRepository.getAllStudentActivitiesByActivityType(request,1L);

        LinkedHashMap<String[], List<ActivityDTO>> activityMap = activityService.getActivityMapByTimeLine(request.getTimeLine(), activities,Language.getLanguage());
        List<LabelAndValue> labelAndValues_en = new ArrayList<>();
        List<LabelAndValue> labelAndValues_es = new ArrayList<>();

        for (String[] keys : activityMap.keySet()) {
            // Lookup by the array works only because the key comes from this map's own keySet.
            // Arrays use identity equality, so a newly built array with the same labels would find
            // nothing.
            List<ActivityDTO> values = activityMap.get(keys);
            if (!values.isEmpty()) {
                long timeSpent  = activityService.getTotalTimeSpent(values);
                // timeSpent / 1000 is long division, so the remainder is dropped before the cast:
                // 90500 becomes 90.0, which DigitUtils.getAverage then combines with 60.0.
                double avgTime = DigitUtils.getAverage((double)(timeSpent/1000), 60.0);
                System.out.println("getTimeSpentByDemographics "+keys[0]+ "Time in double - "+timeSpent+" - Time in string " + DateUtils.getTimeInString(timeSpent));
                labelAndValues_en.add(new LabelAndValue(keys[0], avgTime));
                if (Language.isSpanish()) {
                    labelAndValues_es.add(new LabelAndValue(keys[1], avgTime));
                }
            } else {
                labelAndValues_en.add(new LabelAndValue(keys[0], 0.0));
                if (Language.isSpanish()) {
                    labelAndValues_es.add(new LabelAndValue(keys[1], 0.0));
                }
            }
        }
        LinkedHashMap<String, List<LabelAndValue>> graphData = new LinkedHashMap<>();
        graphData.put("en", labelAndValues_en);
        if (Language.isSpanish()) {
            graphData.put("es", labelAndValues_es);
        }
        return graphData;
    }
    /**
     * Returns the per-value share and total time for one demographic, chosen by the request's
     * demographic type. A type with no case here gives an empty map, and a null type throws
     * NullPointerException at the switch.
     */
    @Override
    public Object getTimeSpentByDemographicData(GetDataDashBoardRequest request) {

        switch (request.getDemographicType()) {
            case GENDER:
                return getStudentsTimeSpentByGender(request);
            case AGE:
                return getStudentsTimeSpentByAge(request);
            case ETHNICITY:
                return getStudentsTimeSpentByEthnicity(request);
            case GRADE:
                return getStudentsTimeSpentByGrade(request);
        }
        return new LinkedHashMap<>();
    }

    /**
     * Needs two passes: the first sums each gender's time and the grand total, and the second
     * turns each sum into a percentage of that total. Each entry is a two-element list of the
     * percentage from DigitUtils.getPercentageInTwoDigit and the time string; sums of 300 and 100
     * give shares of 75 and 25. A gender listed twice is added to the total twice but stored once,
     * since the second put replaces the first.
     */
    public Object getStudentsTimeSpentByGender(GetDataDashBoardRequest request) {
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_es = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Long>> gendersAndTime = new LinkedHashMap<>();
        long totalTimeSpent = 0L;
        GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithRequest(request);
        // Cleared first so the copy holds exactly the requested genders, whatever its list
        // contained after construction.
        getSocioEmotionalDataAnalyticsRequest.getGenders().clear();
        getSocioEmotionalDataAnalyticsRequest.getGenders().addAll(request.getGenders());
        List<ActivityDTO> activitiesOfGenders = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getSocioEmotionalDataAnalyticsRequest,1L);

        for (int i = 0; i < request.getGenders().size(); i++) {
            String key = request.getGenders().get(i);
            // Activity genders are matched case-insensitively with the requested string.
            List<ActivityDTO> activities = activitiesOfGenders.stream().filter(c -> c.getGender().equalsIgnoreCase(key)).collect(Collectors.toList());
            long timeSpent = activityService.getTotalTimeSpent(activities);
            totalTimeSpent += timeSpent;
            LinkedList<Long> list = new LinkedList<>();
            list.add(timeSpent);
            System.out.println("Gender " +key+" Time Spent " +DateUtils.getTimeInString(timeSpent)+" Total Time Spent"+totalTimeSpent);
            gendersAndTime.put(key, list);
        }
        for (String key : gendersAndTime.keySet()) {
            // Each gender must exist in the gender table, as its Spanish name is read without a
            // null check.
            Gender gender = genderRepository.findByGender(key);
            long timeSpent = gendersAndTime.get(key).get(0);
            LinkedList<Object> list = new LinkedList<>();
            Double percentage = DigitUtils.getPercentageInTwoDigit(timeSpent, totalTimeSpent);
            System.out.println("GENDER timeSpent : "+timeSpent+" totalTimeSpent : "+totalTimeSpent+" percentage : "+percentage);
            list.add(percentage);
            list.add(DateUtils.getTimeInString(timeSpent));
            gendersAndAverageAndTime_en.put(key, list);
            gendersAndAverageAndTime_es.put(gender.getGender_es(), gendersAndAverageAndTime_en.get(key));
         }

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", gendersAndAverageAndTime_en);
        if (Language.isSpanish()) {
            graphData.put("es", gendersAndAverageAndTime_es);
        }

        return graphData;
    }

    /**
     * Gives the same two-pass share report keyed by age, computed from each activity's date of
     * birth. The Spanish map uses the same age strings as keys and the same list objects as
     * values.
     */
    public Object getStudentsTimeSpentByAge(GetDataDashBoardRequest request) {
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_es = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Long>> gendersAndTime = new LinkedHashMap<>();
        long totalTimeSpent = 0L;
        GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithRequest(request);
        getSocioEmotionalDataAnalyticsRequest.getAges().clear();
        getSocioEmotionalDataAnalyticsRequest.getAges().addAll(request.getAges());
        List<ActivityDTO> activitiesOfAges = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getSocioEmotionalDataAnalyticsRequest,1L);

        for (int i = 0; i < request.getAges().size(); i++) {
            Integer key = request.getAges().get(i);
            List<ActivityDTO> activities = activitiesOfAges.stream().filter(c -> TimeUtils.getAge(c.getDate_of_birth()) ==key.intValue()).collect(Collectors.toList());
            long timeSpent = activityService.getTotalTimeSpent(activities);
            totalTimeSpent += timeSpent;
            LinkedList<Long> list = new LinkedList<>();
            list.add(timeSpent);
            gendersAndTime.put(String.valueOf(key), list);
        }

        for (String key : gendersAndTime.keySet()) {
            long timeSpent = gendersAndTime.get(key).get(0);
            LinkedList<Object> list = new LinkedList<>();
            Double percentage = DigitUtils.getPercentageInTwoDigit(timeSpent, totalTimeSpent);
            System.out.println("AGE timeSpent : "+timeSpent+" totalTimeSpent : "+totalTimeSpent+" percentage : "+percentage);
            list.add(percentage);
            list.add(DateUtils.getTimeInString(timeSpent));
            gendersAndAverageAndTime_en.put(key, list);
            gendersAndAverageAndTime_es.put(key, gendersAndAverageAndTime_en.get(key));
         }
        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", gendersAndAverageAndTime_en);
        if (Language.isSpanish()) {
            graphData.put("es", gendersAndAverageAndTime_es);
        }
        return graphData;
    }

    /**
     * Gives the same two-pass share report keyed by ethnicity. The Spanish map is keyed by each
     * ethnicity's Spanish name from the table, which must have a row for every requested value.
     */
    public Object getStudentsTimeSpentByEthnicity(GetDataDashBoardRequest request) {
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_es = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Long>> gendersAndTime = new LinkedHashMap<>();
        long totalTimeSpent = 0L;
        GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithRequest(request);
        getSocioEmotionalDataAnalyticsRequest.getEthnicity().clear();
        getSocioEmotionalDataAnalyticsRequest.getEthnicity().addAll(request.getEthnicity());
        List<ActivityDTO> activitiesOfEthnicities = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getSocioEmotionalDataAnalyticsRequest,1L);

        for (int i = 0; i < request.getEthnicity().size(); i++) {
            String key = request.getEthnicity().get(i);
            List<ActivityDTO> activities = activitiesOfEthnicities.stream().filter(c -> c.getEthnicity().equalsIgnoreCase(key)).collect(Collectors.toList());

            long timeSpent = activityService.getTotalTimeSpent(activities);
            totalTimeSpent += timeSpent;
            LinkedList<Long> list = new LinkedList<>();
            list.add(timeSpent);
            gendersAndTime.put(key, list);
        }

        for (String key : gendersAndTime.keySet()) {
            Ethnicity ethnicity = ethnicityRepository.findByEthnicity(key);
            long timeSpent = gendersAndTime.get(key).get(0);
            LinkedList<Object> list = new LinkedList<>();
            Double percentage = DigitUtils.getPercentageInTwoDigit(timeSpent, totalTimeSpent);
            System.out.println("ETHNICITY timeSpent : "+timeSpent+" totalTimeSpent : "+totalTimeSpent+" percentage : "+percentage);
            list.add(percentage);
            list.add(DateUtils.getTimeInString(timeSpent));
            gendersAndAverageAndTime_en.put(key, list);
            gendersAndAverageAndTime_es.put(ethnicity.getEthnicity_es(), gendersAndAverageAndTime_en.get(key));
       }

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", gendersAndAverageAndTime_en);
        if (Language.isSpanish()) {
            graphData.put("es", gendersAndAverageAndTime_es);
        }


        return graphData;
    }

    /**
     * Gives the same two-pass share report keyed by grade. The first pass keys sums by the grade
     * name from getOne, and the second finds the grade again by that name to get its Spanish name,
     * so grade names must be unique for the lookup and the map to line up.
     */
    public Object getStudentsTimeSpentByGrade(GetDataDashBoardRequest request) {
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> gendersAndAverageAndTime_es = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Long>> gendersAndTime = new LinkedHashMap<>();
        long totalTimeSpent = 0L;
        GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithRequest(request);
        getSocioEmotionalDataAnalyticsRequest.getGradeIds().clear();
        getSocioEmotionalDataAnalyticsRequest.getGradeIds().addAll(request.getGradeIds());
        List<ActivityDTO> activitiesOfAllGrades = activityCriteriaRepository.getAllStudentActivitiesByActivityType(getSocioEmotionalDataAnalyticsRequest,1L);

        for (int i = 0; i < request.getGradeIds().size(); i++) {
            Long key = request.getGradeIds().get(i);
            // Objects.equals compares the Long ids by value and tolerates a null grade id on an
            // activity.
            List<ActivityDTO> activities = activitiesOfAllGrades.stream().filter(c -> Objects.equals(c.getGrade_id(), key)).collect(Collectors.toList());
            long timeSpent = activityService.getTotalTimeSpent(activities);
            totalTimeSpent += timeSpent;
            LinkedList<Long> list = new LinkedList<>();
            list.add(timeSpent);
            gendersAndTime.put(gradeRepository.getOne(key).getGrade_name(), list);
        }

        for (String key : gendersAndTime.keySet()) {
            GradeView grade = gradeRepository.findByGradeName(key);
            long timeSpent = gendersAndTime.get(key).get(0);
            LinkedList<Object> list = new LinkedList<>();
            Double percentage = DigitUtils.getPercentageInTwoDigit(timeSpent, totalTimeSpent);
            System.out.println("GRADE timeSpent : "+timeSpent+" totalTimeSpent : "+totalTimeSpent+" percentage : "+percentage);

            list.add(percentage);
            list.add(DateUtils.getTimeInString(timeSpent));
            gendersAndAverageAndTime_en.put(key, list);
            gendersAndAverageAndTime_es.put(grade.getGrade_name_es(), gendersAndAverageAndTime_en.get(key));
       }

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", gendersAndAverageAndTime_en);
        if (Language.isSpanish()) {
            graphData.put("es", gendersAndAverageAndTime_es);
        }
        return graphData;
    }

    /**
     * Builds a timeline chart of teacher app time with one series per requested grade; the grade
     * id list must not be null, as it is iterated without a check. Each grade runs its own type id
     * 1 instructor query and groups the rows with getActivityMapByTimeLine. Each bucket's time is
     * summed from the activities' own start and end stamps rather than through activityService.
     */
    @Override
    public Object getTimeSpentByGradesData(GetDataDashBoardRequest request) {

        LinkedHashMap<String, List<LabelAndValue>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, List<LabelAndValue>> graphData_es = new LinkedHashMap<>();

        for (Long grade_id : request.getGradeIds()) {
            GradeView gradeView = gradeRepository.findByGradeId(grade_id);
            GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithRequest(request);
            getSocioEmotionalDataAnalyticsRequest.getGradeIds().add(grade_id);
            List<ActivityDTO> activities = activityCriteriaRepository.getAllInstructorActivitiesByActivityType(getSocioEmotionalDataAnalyticsRequest,1L);

            LinkedHashMap<String[], List<ActivityDTO>> activityMap =activityService.getActivityMapByTimeLine(getSocioEmotionalDataAnalyticsRequest.getTimeLine(), activities,Language.getLanguage());

            List<LabelAndValue> labelAndValues_en = new ArrayList<>();
            List<LabelAndValue> labelAndValues_es = new ArrayList<>();

            for (String[] keys : activityMap.keySet()) {
                List<ActivityDTO> values = activityMap.get(keys);
                if (!values.isEmpty()) {
                    double appUsedTime = 0.0;
                    for (ActivityDTO activity : values) {
                        // The millisecond difference is divided as a long before widening, so 2500
                        // ms becomes 2.0 seconds. Rows under one second, including those whose end
                        // comes before the start, are left out by the check below. Each activity
                        // needs both start and end times.
                        double differnce = (activity.getEnd_date_time().getTime() - activity.getStart_date_time().getTime()) / 1000;
                        if (differnce >= 1) {
                            appUsedTime = appUsedTime + differnce;
                        }
                    }
                    // The bucket's seconds are passed with 60.0 to DigitUtils.getAverage; the same
                    // value is computed again for the Spanish series.
                    labelAndValues_en.add(new LabelAndValue(keys[0], DigitUtils.getAverage(appUsedTime, 60.0).doubleValue()));
                    if (Language.isSpanish()) {
                        labelAndValues_es.add(new LabelAndValue(keys[1], DigitUtils.getAverage(appUsedTime, 60.0).doubleValue()));
                    }
                } else {
                    // Empty buckets still add a 0.0 point, so every grade series carries every
                    // timeline label.
                    labelAndValues_en.add(new LabelAndValue(keys[0], 0.0));
                    if (Language.isSpanish()) {
                        labelAndValues_es.add(new LabelAndValue(keys[1], 0.0));
                    }
                }
            }
            graphData_en.put(gradeView.getGrade_name(), labelAndValues_en);
            if (Language.isSpanish()) {
                graphData_es.put(gradeView.getGrade_name_es(), labelAndValues_es);
            }
        }
        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", LabelAndDataHelper.getLabelsAndDatasets(graphData_en));
        if (Language.isSpanish()) {
            graphData.put("es", LabelAndDataHelper.getLabelsAndDatasets(graphData_es));

        }
        return graphData;

    }
    /**
     * Share report of teacher time per grade. Unlike the student version, it writes to the
     * caller's request: the grade id list is cleared and refilled with one id per pass, so after
     * return it holds only the last requested id. One instructor query runs per grade, and
     * percentages come from DigitUtils.getPercentage formatted by formatDoubleInTwoDigit.
     */
    @Override
    public Object getTimeSpentByGradeData(GetDataDashBoardRequest request) {
        LinkedHashMap<String, LinkedList<Object>> gradesAndAverageAndTime_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Object>> gradesAndAverageAndTime_es = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Long>> gradesAndTime = new LinkedHashMap<>();
        long totalTimeSpent = 0L;
        List<Long> grade_ids = new ArrayList<>();

        // The ids are copied first because the loop clears request.getGradeIds(); iterating the
        // request's own list would lose every id after the first.
        grade_ids.addAll(request.getGradeIds());
        for (int i = 0; i < grade_ids.size(); i++) {
            Long key = grade_ids.get(i);
            request.getGradeIds().clear();
            request.getGradeIds().add(key);
            List<ActivityDTO> activities = activityCriteriaRepository.getAllInstructorActivitiesByActivityType(request,1L);
            long timeSpent = activityService.getTotalTimeSpent(activities);
            totalTimeSpent += timeSpent;
            LinkedList<Long> list = new LinkedList<>();
            list.add(timeSpent);
            // Keyed by grade name, which the next loop uses to look the grade up again, so grade
            // names must be unique.
            gradesAndTime.put(gradeRepository.getOne(key).getGrade_name(), list);
        }
        for (String key : gradesAndTime.keySet()) {
            GradeView gradeView = gradeRepository.findByGradeName(key);
            long timeSpent = gradesAndTime.get(key).get(0);
            LinkedList<Object> list = new LinkedList<>();
            list.add(DigitUtils.formatDoubleInTwoDigit(DigitUtils.getPercentage(timeSpent, totalTimeSpent)));
            list.add(DateUtils.getTimeInString(timeSpent));
            gradesAndAverageAndTime_en.put(key, list);
            gradesAndAverageAndTime_es.put(gradeView.getGrade_name_es(), gradesAndAverageAndTime_en.get(key));
        }
        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", gradesAndAverageAndTime_en);
        if (Language.isSpanish()) {
            graphData.put("es", gradesAndAverageAndTime_es);
        }
        return graphData;
    }
}
