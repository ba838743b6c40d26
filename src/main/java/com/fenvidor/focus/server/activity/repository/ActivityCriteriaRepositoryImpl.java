package com.fenvidor.focus.server.activity.repository;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Tuple;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;
import jakarta.persistence.criteria.Subquery;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Builds Criteria queries over Activity and returns flat ActivityDTO lists. Student queries return
 * positional Object[] rows, while instructor queries return Tuple rows read by alias.
 */
@Repository
public class ActivityCriteriaRepositoryImpl implements ActivityCriteriaRepository {

    @Autowired
    EntityManager entityManager;

    /**
     * Every filter in the request is optional. A null or empty list adds no condition, and all
     * conditions that are added are combined with AND.
     */
    @Override
    public List<ActivityDTO> getAllStudentActivitiesByActivityType(GetDataDashBoardRequest request, Long activity_type_id) {
        TimeLine timeLine = request.getTimeLine();
        // create criteria builder instance
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add gender conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            predicates.add(qb.in(root.get("student").get("gender")).value(request.getGenders()));
        }

        // Add age conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {

            // Calculate year of birth and current year separately
            Expression<Integer> birthYear = qb.function("YEAR", Integer.class, root.get("student").get("date_of_birth"));
            // The current year is taken from the application clock when the query is built, not
            // from the database clock, and age is only the difference of calendar years. For a
            // student born on 31 Dec 2010, a query run on 1 Jan 2024 gives 14 although the student
            // is 13.
            Expression<Integer> currentYear = qb.function("YEAR", Integer.class, qb.literal(Timestamp.valueOf(LocalDateTime.now())));

            // Calculate age using year difference
            Expression<Integer> ageDifference = qb.diff(currentYear, birthYear);

            // Create the IN clause for ages
            CriteriaBuilder.In<Integer> inClause = qb.in(ageDifference);
            for (Integer age : request.getAges()) {
                inClause.value(age);
            }
            predicates.add(inClause);
        }

        // Add ethnicity conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            predicates.add(qb.in(root.get("student").get("ethnicity")).value(request.getEthnicity()));
        }

        // Add grade conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            // The grade is reached through the student's standard, so a student without a standard
            // cannot match a grade filter.
            Predicate gradePredicate = root.get("student")
                    .get("standard")
                    .get("grade")
                    .get("grade_id")
                    .in(request.getGradeIds());
            predicates.add(gradePredicate);
        }

        // Add not null and of related entity's conditions
        predicates.add(qb.isNotNull(root.get("student").get("account").get("username")));
        // Activities whose student has no username, or an empty one, are left out; both null and
        // empty have to be tested because they are different values.
        predicates.add(qb.notEqual(root.get("student").get("account").get("username"), ""));
        // Rows whose student_id is 0 are excluded from every dashboard count.
        predicates.add(qb.notEqual(root.get("student").get("student_id"), 0L));
        predicates.add(qb.equal(root.get("activity_type_id"), activity_type_id));

        // Add date range to predicates
        if (timeLine != null) {
            Date toDate = DateUtils.getToDateByTimeLine(timeLine);

            // The timeline date is the lower bound despite its name: only activities that start
            // strictly after it are kept. If a from/to range is also sent, both conditions apply
            // together.
            predicates.add(qb.greaterThan(root.get("start_date_time"), toDate));
        }
        // Both dates must be present. A single date is ignored rather than used as an open-ended
        // bound.
        if (request.getFromDate() != null && request.getToDate() != null) {
            // Between includes both ends, so an activity starting exactly at toDate is counted.
            predicates.add(qb.between(root.get("start_date_time"), request.getFromDate(), request.getToDate()));
        }

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0]));

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;
    }

    /**
     * This is the same query as getAllStudentActivitiesByActivityType except that the timeline is
     * read but not applied; only a complete from/to range limits dates.
     */
    @Override
    public List<ActivityDTO> getAllStudentActivitiesByActivityType2(GetDataDashBoardRequest request, Long activity_type_id) {
        // create criteria builder instance
        TimeLine timeLine = request.getTimeLine();

        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add gender conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            predicates.add(qb.in(root.get("student").get("gender")).value(request.getGenders()));
        }

        // Add age conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {

            // Calculate year of birth and current year separately
            Expression<Integer> birthYear = qb.function("YEAR", Integer.class, root.get("student").get("date_of_birth"));
            Expression<Integer> currentYear = qb.function("YEAR", Integer.class, qb.literal(Timestamp.valueOf(LocalDateTime.now())));

            // Calculate age using year difference
            Expression<Integer> ageDifference = qb.diff(currentYear, birthYear);

            // Create the IN clause for ages
            CriteriaBuilder.In<Integer> inClause = qb.in(ageDifference);
            for (Integer age : request.getAges()) {
                inClause.value(age);
            }
            predicates.add(inClause);
        }

        // Add ethnicity conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            predicates.add(qb.in(root.get("student").get("ethnicity")).value(request.getEthnicity()));
        }

        // Add grade conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            Predicate gradePredicate = root.get("student")
                    .get("standard")
                    .get("grade")
                    .get("grade_id")
                    .in(request.getGradeIds());
            predicates.add(gradePredicate);
        }

        // Add not null and of related entity's conditions
        predicates.add(qb.isNotNull(root.get("student").get("account").get("username")));
        predicates.add(qb.notEqual(root.get("student").get("account").get("username"), ""));
        predicates.add(qb.notEqual(root.get("student").get("student_id"), 0L));
        predicates.add(qb.equal(root.get("activity_type_id"), activity_type_id));

        // Add date range to predicates
        if (request.getFromDate() != null && request.getToDate() != null) {
            predicates.add(qb.between(root.get("start_date_time"), request.getFromDate(), request.getToDate()));
        }

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0]));

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;

    }

    /**
     * Instructor activities of one type, optionally limited to instructors teaching any of the
     * requested grades, with timeline or from/to dates.
     */
    @Override
    public List<ActivityDTO> getAllInstructorActivitiesByActivityType(GetDataDashBoardRequest request, Long activity_type_id) {
        TimeLine timeLine = request.getTimeLine();
        // create criteria builder instance
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Tuple class and root for the Activity entity
        CriteriaQuery<Tuple> query = qb.createQuery(Tuple.class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add grade conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            // EXISTS keeps one row per activity even when several of the instructor's standards
            // match a grade. The selected constant is never read, because only whether a row
            // exists matters.
            Subquery<Long> sq = query.subquery(Long.class)
                    .select(qb.literal(1L)); // Select a constant literal, won't be used

            // Correlating ties the subquery to the outer activity row, so the grade test applies
            // to that activity's own instructor. Without it, EXISTS would be true for every row as
            // soon as any activity matched.
            Root<Activity> activityRoot = sq.correlate(root); // Correlate with the main query's root

            Join<Activity, Instructor> sqRoot = activityRoot.join("instructor");
            Join<Instructor, Standard> sqJoin = sqRoot.join("standards");
            sq.where(sqJoin.get("grade")
                    .get("grade_id")
                    .in(request.getGradeIds()));

            // The and wraps a single predicate, so it is the same as the exists test alone.
            predicates.add(qb.and(qb.exists(sq)));

        }

        // Add not null and of related entity's conditions
        predicates.add(qb.notEqual(root.get("instructor").get("instructor_id"), 0L));
        // Instructors with id 0 are excluded just above, but unlike the student queries there is
        // no account check.
        predicates.add(qb.equal(root.get("activity_type_id"), activity_type_id));

        // Add date range to predicates
        if (timeLine != null) {

            Date toDate = DateUtils.getToDateByTimeLine(timeLine);

            System.out.println(timeLine.toString() + " - ToDate " + DateUtils.dailyDateFormat.format(toDate) + " - FromDate " + DateUtils.dailyDateFormat.format(new Date()));
            // Here the timeline takes precedence. A from/to range is used only when no timeline is
            // sent, unlike the student version, which combines both.
            predicates.add(qb.greaterThan(root.get("start_date_time"), toDate));
        } else if (request.getFromDate() != null && request.getToDate() != null) {
            System.out.println("getAllInstructorActivitiesByActivityType " + "FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate())
                    + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
            predicates.add(qb.between(root.get("start_date_time"), request.getFromDate(), request.getToDate()));
        }

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForInstructor(root)).where(predicates.toArray(new Predicate[0]));

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Tuple> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForInstructor(typedQuery);
        return activityList;
    }

    /**
     * This is the same query as getAllInstructorActivitiesByActivityType but without the timeline;
     * only a complete from/to range limits dates.
     */
    @Override
    public List<ActivityDTO> getAllInstructorActivitiesByActivityType2(GetDataDashBoardRequest request, Long activity_type_id) {
        // create criteria builder instance
        TimeLine timeLine = request.getTimeLine();
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Tuple class and root for the Activity entity
        CriteriaQuery<Tuple> query = qb.createQuery(Tuple.class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add grade conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            Subquery<Long> sq = query.subquery(Long.class)
                    .select(qb.literal(1L)); // Select a constant literal, won't be used

            Root<Activity> activityRoot = sq.correlate(root); // Correlate with the main query's root

            Join<Activity, Instructor> sqRoot = activityRoot.join("instructor");
            Join<Instructor, Standard> sqJoin = sqRoot.join("standards");
            sq.where(sqJoin.get("grade")
                    .get("grade_id")
                    .in(request.getGradeIds()));

            predicates.add(qb.and(qb.exists(sq)));

        }

        // Add not null and of related entity's conditions
        predicates.add(qb.notEqual(root.get("instructor").get("instructor_id"), 0L));
        predicates.add(qb.equal(root.get("activity_type_id"), activity_type_id));

        // Add date range to predicates
        if (request.getFromDate() != null && request.getToDate() != null) {
            System.out.println("getAllInstructorActivitiesByActivityType " + "FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate())
                    + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
            predicates.add(qb.between(root.get("start_date_time"), request.getFromDate(), request.getToDate()));
        }

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForInstructor(root)).where(predicates.toArray(new Predicate[0]));

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Tuple> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForInstructor(typedQuery);
        return activityList;

    }

    /**
     * Returns activities of type 1 for the given students, limited either by an explicit date
     * range or, failing that, by the timeline.
     */
    @Override
    public List<ActivityDTO> getTimeSpentByStudentIds(List<Long> student_ids, TimeLine timeLine, Date fromDate, Date toDate) {
        // create criteria builder instance
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = criteriaBuilder.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add conditions to predicates list
        predicates.add(criteriaBuilder.equal(root.get("activity_type_id"), 1));

        // A null or empty id list adds no student filter, so activities of type 1 from every
        // student with a username are returned.
        if (AppUtils.isNotNullOrEmpty(student_ids)) {
            predicates.add(criteriaBuilder.in(root.get("student").get("student_id")).value(student_ids));
        }

        // Add date range to predicates - either timeline-based or custom date range
        if (fromDate != null && toDate != null) {
            // Use custom date range when both fromDate and toDate are provided
            System.out.println("Using custom date range: " + DateUtils.dailyDateFormat.format(fromDate) + " to " + DateUtils.dailyDateFormat.format(toDate));
            predicates.add(criteriaBuilder.between(root.get("start_date_time"), fromDate, toDate));
        } else {
            // Use timeline-based logic
            Date toDateByTimeline = DateUtils.getToDateByTimeLine(timeLine);
            System.out.println("Using timeline: " + timeLine + " | ToDate: " + DateUtils.dailyDateFormat.format(toDateByTimeline));
            predicates.add(criteriaBuilder.greaterThan(root.get("start_date_time"), toDateByTimeline));
        }

        Path<String> usernamePath = root.get("student")
                .get("account")
                .get("username");
        predicates.add(criteriaBuilder.isNotNull(usernamePath));
        predicates.add(criteriaBuilder.notEqual(usernamePath, ""));

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0]));

        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query); // Jakarta provides a typed query interface for traversing query result

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);

        System.out.println("Activity Count = " + activityList.size());

        return activityList;
    }

    // Overload without a custom date range
    @Override
    public List<ActivityDTO> getTimeSpentByStudentIds(List<Long> student_ids, TimeLine timeLine) {
        // Both dates are null, so this overload always filters by timeline.
        return getTimeSpentByStudentIds(student_ids, timeLine, null, null);
    }

    @Override
    public List<ActivityDTO> getActivitiesByStudentIdsAndBetweenFromDateAndToDate(List<Long> student_ids, Date fromDate, Date toDate) {
        // create criteria builder instance
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add conditions to predicates list
        predicates.add(qb.equal(root.get("activity_type_id"), 1));
        // Unlike getTimeSpentByStudentIds, the id list and both dates are applied without checks,
        // so callers pass a non-empty list and two dates.
        predicates.add(qb.in(root.get("student").get("student_id")).value(student_ids));

        System.out.println("getActivitiesByStudentIdsAndBetweenFromDateAndToDate " + "FromDate " + DateUtils.dailyDateFormat.format(fromDate)
                + " - ToDate " + DateUtils.dailyDateFormat.format(toDate));
        // Add date range to predicates
        predicates.add(qb.between(root.get("start_date_time"), fromDate, toDate));


        // Add not null and of related entity's conditions
        predicates.add(qb.isNotNull(root.get("student").get("account").get("username")));
        predicates.add(qb.notEqual(root.get("student").get("account").get("username"), ""));

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0]));

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;
    }

    /**
     * The post ids are matched against entity_id. An activity is returned only when its type,
     * entity, student and start date all match.
     */
    @Override
    public List<ActivityDTO> getStudentActivitiesByActivityTypeIdAndEntityIdsAndStartDateTimeBetweenFormDateTimeAndToDateTime(Long activity_type_id, List<Long> post_ids, Date fromDate, Date toDate) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();

        // Create the root query using the Object[] class and root for the Activity table
        CriteriaQuery<Object[]> query = criteriaBuilder.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the WHERE clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add conditions to predicates list
        predicates.add(criteriaBuilder.equal(root.get("activity_type_id"), activity_type_id));
        // An empty post id list yields an IN with no values, so the result depends on how the
        // provider renders it.
        predicates.add(criteriaBuilder.in(root.get("entity_id")).value(post_ids));

        // Add not null and not equal conditions
        predicates.add(criteriaBuilder.notEqual(root.get("student").get("student_id"), 0L));
        predicates.add(criteriaBuilder.isNotNull(root.get("student").get("account").get("username")));
        predicates.add(criteriaBuilder.notEqual(root.get("student").get("account").get("username"), ""));

        predicates.add(criteriaBuilder.between(root.get("start_date_time"), fromDate, toDate));

        // Set the SELECT and WHERE clauses in the query
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0]));

        // Execute the query and map the results to ActivityDTO objects
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;
    }

    /**
     * This is the same student filter set as the dashboard query, narrowed to one entity_id. Age
     * uses whole years elapsed here.
     */
    @Override
    public List<ActivityDTO> getAllStudentActivitiesByActivityTypeIdAndEntityId(GetDataDashBoardRequest request,
                                                                                Long activity_type_id, Long entity_id) {
        // create criteria builder instance
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add gender conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            predicates.add(qb.in(root.get("student").get("gender")).value(request.getGenders()));
        }

        // Add age conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            Expression<String> year = qb.literal("YEAR");
            // Unlike the YEAR difference in the dashboard methods, TIMESTAMPDIFF counts whole
            // years elapsed. A student born on 31 Dec 2010 is 13 on 1 Jan 2024, so the same
            // request can match different students here. The function is passed through by name
            // and must exist in the database in use.
            Expression<Integer> timeInYears = qb.function("TIMESTAMPDIFF", Integer.class, year, root.get("student").get("date_of_birth")
                    , qb.literal(Timestamp.valueOf(LocalDateTime.now())));
            CriteriaBuilder.In<Integer> inClause = qb.in(timeInYears);
            for (Integer age : request.getAges()) {
                inClause.value(age);
            }
            predicates.add(inClause);
        }

        // Add ethnicity conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            predicates.add(qb.in(root.get("student").get("ethnicity")).value(request.getEthnicity()));
        }

        // Add grade conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            Predicate gradePredicate = root.get("student")
                    .get("standard")
                    .get("grade")
                    .get("grade_id")
                    .in(request.getGradeIds());
            predicates.add(gradePredicate);
        }

        if (request.getFromDate() != null && request.getToDate() != null) {
            predicates.add(qb.between(root.get("start_date_time"), request.getFromDate(), request.getToDate()));
        }

        // Add not null and of related entity's conditions
        predicates.add(qb.isNotNull(root.get("student").get("account").get("username")));
        predicates.add(qb.notEqual(root.get("student").get("account").get("username"), ""));
        predicates.add(qb.notEqual(root.get("student").get("student_id"), 0L));
        predicates.add(qb.equal(root.get("activity_type_id"), activity_type_id));
        predicates.add(qb.equal(root.get("entity_id"), entity_id));

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0]));

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;

    }

    /**
     * Results are sorted by end_date_time ascending; the other student queries leave the row order
     * unspecified.
     */
    @Override
    public List<ActivityDTO> getMoodInsightPost(GetDataDashBoardRequest request) {
        // create criteria builder instance
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        // The join is LEFT, but rows without a student are still dropped by the username and
        // student_id conditions below, because comparisons with NULL do not pass.
        Join<Activity, Student> s = root.join("student", JoinType.LEFT);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add gender conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            predicates.add(qb.in(s.get("gender")).value(request.getGenders()));
        }

        // Add age conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            Expression<String> year = qb.literal("YEAR");
            // This is the same whole-years age as in
            // getAllStudentActivitiesByActivityTypeIdAndEntityId, computed against the joined
            // student.
            Expression<Integer> timeInYears = qb.function("TIMESTAMPDIFF", Integer.class, year,
                    s.get("date_of_birth"), qb.literal(Timestamp.valueOf(LocalDateTime.now())));
            CriteriaBuilder.In<Integer> inClause = qb.in(timeInYears);
            for (Integer age : request.getAges()) {
                inClause.value(age);
            }
            predicates.add(inClause);
        }

        // Add ethnicity conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            predicates.add(qb.in(s.get("ethnicity")).value(request.getEthnicity()));
        }

        // Add grade conditions if present
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            Predicate gradePredicate = s
                    .get("standard")
                    .get("grade")
                    .get("grade_id")
                    .in(request.getGradeIds());
            predicates.add(gradePredicate);
        }

        // The mood filters test values stored on the activity itself, not on the student.
        if (AppUtils.isNotNullOrEmpty(request.getMood_update_before())) {
            predicates.add(qb.in(root.get("mood_update_before")).value(request.getMood_update_before()));
        }
        if (AppUtils.isNotNullOrEmpty(request.getMood_update_after())) {
            predicates.add(qb.in(root.get("mood_update_after")).value(request.getMood_update_after()));
        }
        if (request.getFromDate() != null && request.getToDate() != null) {
            System.out.println("getMoodInsightPost " + "FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate())
                    + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
            predicates.add(qb.between(root.get("start_date_time"), request.getFromDate(), request.getToDate()));
        }
        // Add not null and of related entity's conditions
        predicates.add(qb.isNotNull(s.get("account").get("username")));
        predicates.add(qb.notEqual(s.get("account").get("username"), ""));
        predicates.add(qb.notEqual(s.get("student_id"), 0L));
        // The activity type is always 4 here, whatever the request holds.
        predicates.add(qb.equal(root.get("activity_type_id"), 4));

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root)).where(predicates.toArray(new Predicate[0])).orderBy(new Order[]{qb.asc(root.get("end_date_time"))});

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;
    }

    /**
     * Mood rows of type 4 for the listed students, sorted by end_date_time ascending, with no
     * demographic filters.
     */
    @Override
    public List<ActivityDTO> getMoodInsightPostByStudentIds(List<Long> student_ids, Date fromDate, Date toDate) {
        // create criteria builder instance
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();

        // create query using Object[] class and root for the Activity entity
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Activity> root = query.from(Activity.class);

        Join<Activity, Student> s = root.join("student", JoinType.LEFT);

        // list of predicates to hold the where clause conditions
        List<Predicate> predicates = new ArrayList<>();

        // Add conditions to predicates list
        System.out.println("getMoodInsightPostByStudentIds " + "FromDate " + DateUtils.yearMonthDateHoursMinutesSeconds.format(fromDate)
                + " - ToDate " + DateUtils.yearMonthDateHoursMinutesSeconds.format(toDate));
        predicates.add(qb.between(root.get("start_date_time"), fromDate, toDate));
        // No username or student_id 0 conditions are added here, so any matching student row is
        // returned regardless of account state.
        predicates.add(qb.in(s.get("student_id")).value(student_ids));
        predicates.add(qb.equal(root.get("activity_type_id"), 4));

        // Set the select and where clauses
        query.multiselect(getActivityDTOSelectionForStudent(root))
                .where(predicates.toArray(new Predicate[0]))
                .orderBy(new Order[]{qb.asc(root.get("end_date_time"))});

        // Jakarta provides a typed query interface for traversing query result
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);

        // Get activities
        List<ActivityDTO> activityList = mapActivityObjectsToActivityDTOsForStudent(typedQuery);
        return activityList;
    }


    // Helper methods

    private List<Selection<?>> getActivityDTOSelectionForStudent(Root<Activity> root) {

        // Create a list to hold the selection criteria
        List<Selection<?>> selectionList = new ArrayList<>();

        // Add the fields required for the ActivityDTO object into the selection list

        selectionList.add(root.get("activity_id")); // activity_id
        // The order of these paths is a contract with mapActivityObjectsToActivityDTOsForStudent,
        // which reads the row by index 0 to 16. Every path through student or instructor makes the
        // query join that association; standard and grade are left-joined, as a student may have none.
        selectionList.add(root.get("student").get("gender")); // gender
        selectionList.add(root.get("student").get("date_of_birth")); // date_of_birth
        selectionList.add(root.get("student").get("ethnicity")); // ethnicity
        selectionList.add(root.join("student", JoinType.LEFT).join("standard", JoinType.LEFT).join("grade", JoinType.LEFT).get("grade_id")); // grade_id
        selectionList.add(root.get("student").get("student_id")); // student_id
        selectionList.add(root.get("instructor").get("instructor_id")); // instructor_id
        selectionList.add(root.get("start_date_time")); // start_date_time
        selectionList.add(root.get("end_date_time")); // end_date_time
        selectionList.add(root.get("entity_id")); // entity_id
        selectionList.add(root.get("watch_duration")); // watch_duration
        selectionList.add(root.get("mood_update_before")); // mood_update_before
        selectionList.add(root.get("level_of_focus_before")); // level_of_focus_before
        selectionList.add(root.get("mood_update_after")); // mood_update_after
        selectionList.add(root.get("level_of_focus_after")); // level_of_focus_after
        selectionList.add(root.get("mood_update_id_before")); // mood_update_id_before
        selectionList.add(root.get("mood_update_id_after")); // mood_update_id_after

        return selectionList;
    }

    /**
     * Each index here must match the position in getActivityDTOSelectionForStudent, so item[4] is
     * grade_id only because grade_id is the fifth path added there. Reordering or inserting a path
     * in one method without the other shifts every later cast and fails with ClassCastException or
     * maps values into the wrong fields.
     */
    private List<ActivityDTO> mapActivityObjectsToActivityDTOsForStudent(TypedQuery<Object[]> typedQuery) {
        // Map the result set to ActivityDTO objects
        List<ActivityDTO> activityDTOList = typedQuery.getResultList().stream()
                .map(item -> ActivityDTO.builder()
                        .activity_id((Long) item[0])
                        .gender((String) item[1])
                        .date_of_birth((java.sql.Date) item[2])
                        .ethnicity((String) item[3])
                        .grade_id((Long) item[4])
                        .student_id((Long) item[5])
                        .instructor_id((Long) item[6])
                        .start_date_time((Date) item[7])
                        .end_date_time((Date) item[8])
                        .entity_id((Long) item[9])
                        .watch_duration((Long) item[10])
                        .mood_update_before((String) item[11])
                        .level_of_focus_before((Float) item[12])
                        .mood_update_after((String) item[13])
                        .level_of_focus_after((Float) item[14])
                        .mood_update_id_before((Long) item[15])
                        .mood_update_id_after((Long) item[16])
                        .build())
                .collect(Collectors.toList());
        return activityDTOList;
    }

    // Helper methods

    private List<Selection<?>> getActivityDTOSelectionForInstructor(Root<Activity> root) {

        // Create a list to hold the selection criteria
        List<Selection<?>> selectionList = new ArrayList<>();

        // Add the fields required for the ActivityDTO object into the selection list

        selectionList.add(root.get("activity_id").alias("activity_id")); // activity_id
        // Each alias is the key used by mapActivityObjectsToActivityDTOsForInstructor, so renaming
        // one here means renaming the matching get call there.
        selectionList.add(root.get("instructor").get("instructor_id").alias("instructor_id")); // instructor_id
        selectionList.add(root.get("start_date_time").alias("start_date_time")); // start_date_time
        selectionList.add(root.get("end_date_time").alias("end_date_time")); // end_date_time
        selectionList.add(root.get("entity_id").alias("entity_id")); // entity_id
        selectionList.add(root.get("watch_duration").alias("watch_duration")); // watch_duration

        return selectionList;
    }

    /**
     * Columns are read by alias, so they must match the alias strings set in
     * getActivityDTOSelectionForInstructor, but their order does not matter. Student fields stay
     * unset, and the focus levels and mood update ids are always 0 for instructor rows.
     */
    private List<ActivityDTO> mapActivityObjectsToActivityDTOsForInstructor(TypedQuery<Tuple> typedQuery) {
        // Map the result set to ActivityDTO objects
        List<ActivityDTO> activityDTOList = typedQuery.getResultList().stream()
                .map(item -> ActivityDTO.builder()
                        .activity_id((Long) item.get("activity_id"))
                        .instructor_id((Long) item.get("instructor_id"))
                        .start_date_time((Date) item.get("start_date_time"))
                        .end_date_time((Date) item.get("end_date_time"))
                        .entity_id((Long) item.get("entity_id"))
                        .watch_duration((Long) item.get("watch_duration"))
                        .level_of_focus_before(0f)
                        .level_of_focus_after(0f)
                        .mood_update_id_before(0L)
                        .mood_update_id_after(0L)
                        .build())
                .collect(Collectors.toList());
        return activityDTOList;
    }
}
