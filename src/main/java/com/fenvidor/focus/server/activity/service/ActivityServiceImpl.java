/*
 * Reads student activity records and shapes them for dashboard views. getActivityMapByTimeLine
 * buckets activity DTOs into day, week, month or year periods, with labels in English and
 * optionally Spanish. The mood-insight methods build JPA Criteria queries from the optional
 * filters in a GetDataDashBoardRequest, scoped to everyone, one instructor or one parent. The
 * remaining methods pass work to ActivityRepository or ActivityCoreRepository and merge the
 * results with the emotion catalogue from MoodClient. No state is kept between calls beyond the
 * injected collaborators, so the methods can be called in any order.
 */
package com.fenvidor.focus.server.activity.service;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.activity.repository.ActivityCoreRepository;
import com.fenvidor.focus.server.activity.repository.ActivityRepository;
import com.fenvidor.focus.server.client.MoodClient;
import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.helper.MoodUpdateHelper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityServiceImpl implements ActivityService {

	/**
	 * Source of the CriteriaBuilder and of query execution for the four mood-insight queries; each
	 * call builds and runs a fresh query.
	 */
	@Autowired
	EntityManager entityManager;

	@Autowired
	ActivityRepository activityRepository;

	@Autowired
	private ActivityCoreRepository activityCoreRepository;

	/**
	 * Set only through the constructor, while the other collaborators are field-injected; supplies
	 * the emotion catalogues that the two post-insight methods fill in.
	 */
	private final MoodClient moodClient;

	String forwardSlash = "/";

	public ActivityServiceImpl(MoodClient moodClient) {
		this.moodClient = moodClient;
	}

	/**
	 * Keys are two-element arrays: the English period label and, for Spanish requests, the Spanish
	 * label, otherwise null. Each switch branch first collects the distinct periods, then files
	 * every activity under its period. An unmatched timeLine returns null, not an empty map.
	 */
	@Override
	public LinkedHashMap<String[], List<ActivityDTO>> getActivityMapByTimeLine(TimeLine timeLine,
			List<ActivityDTO> activityList, String language) {
		LinkedHashMap<String[], List<ActivityDTO>> activityMap = null;
		switch (timeLine) {
			case DAILY:
				// Collects distinct periods keyed by English label, in first-seen order; the
				// Spanish label rides along as the value. For example, three activities on two
				// distinct days give two entries, so input sorted by start time yields
				// chronological buckets.
				LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();
				for (ActivityDTO activity : activityList) {
					String en = DateUtils.dailyDateFormat.format(activity.getStart_date_time());
					String es = Language.isSpanish(language) ? DateUtils.dailyDateFormat_es.format(activity.getStart_date_time()) : null;
					// Only the first occurrence of a label is stored, so later activities in the
					// same period do not reorder the keys.
					if (!keyMap.containsKey(en)) {
						keyMap.put(en, es);
					}
				}
				List<String[]> finalKeys = keyMap.entrySet().stream()
						.map(entry -> new String[]{entry.getKey(), entry.getValue()})
						.collect(Collectors.toList());
				// Seeds one empty list per period so every period appears in the result, in the
				// same order as keyMap.
				activityMap = fillActivityMap(finalKeys);
				for (ActivityDTO activity : activityList) {
					String key = DateUtils.dailyDateFormat.format(activity.getStart_date_time());
					// A fresh key pair is built for each activity with the same labels as the
					// seeded keys; index 1 stays null unless the language is Spanish.
					String keys[] = new String[2];
					keys[0] = key;
					if (Language.isSpanish(language)) {
						keys[1] = DateUtils.dailyDateFormat_es.format(activity.getStart_date_time());
					}
					AppUtils.addValueTotMap(activityMap, keys, activity);
				}
				break;
			case WEEKLY:
				keyMap = new LinkedHashMap<>();
				for (ActivityDTO activity : activityList) {
					// Week labels come from DateUtils.getWeekendByDate with an explicit "en" or
					// "es" locale argument rather than from a shared formatter, as the other
					// branches use.
					String en = DateUtils.getWeekendByDate(activity.getStart_date_time(), "en");
					String es = Language.isSpanish(language) ? DateUtils.getWeekendByDate(activity.getStart_date_time(), "es") : null;
					if (!keyMap.containsKey(en)) {
						keyMap.put(en, es);
					}
				}
				finalKeys = keyMap.entrySet().stream()
						.map(entry -> new String[]{entry.getKey(), entry.getValue()})
						.collect(Collectors.toList());
				activityMap = fillActivityMap(finalKeys);
				for (ActivityDTO activity : activityList) {
					String key = DateUtils.getWeekendByDate(activity.getStart_date_time(), "en");
					String keys[] = new String[2];
					keys[0] = key;
					if (Language.isSpanish(language)) {
						keys[1] = DateUtils.getWeekendByDate(activity.getStart_date_time(), "es");
					}
					AppUtils.addValueTotMap(activityMap, keys, activity);
				}
				break;
			case MONTHLY:
				keyMap = new LinkedHashMap<>();
				for (ActivityDTO activity : activityList) {
					String en = DateUtils.monthlyDateFormat.format(activity.getStart_date_time());
					String es = Language.isSpanish(language) ? DateUtils.monthlyDateFormat_es.format(activity.getStart_date_time()) : null;
					if (!keyMap.containsKey(en)) {
						keyMap.put(en, es);
					}
				}
				finalKeys = keyMap.entrySet().stream()
						.map(entry -> new String[]{entry.getKey(), entry.getValue()})
						.collect(Collectors.toList());
				activityMap = fillActivityMap(finalKeys);
				for (ActivityDTO activity : activityList) {
					String key = DateUtils.monthlyDateFormat.format(activity.getStart_date_time());
					String keys[] = new String[2];
					keys[0] = key;
					if (Language.isSpanish(language)) {
						keys[1] = DateUtils.monthlyDateFormat_es.format(activity.getStart_date_time());
					}
					AppUtils.addValueTotMap(activityMap, keys, activity);
				}
				break;
			case YEARLY:
				keyMap = new LinkedHashMap<>();
				for (ActivityDTO activity : activityList) {
					String en = DateUtils.yearlyDateFormat.format(activity.getStart_date_time());
					String es = Language.isSpanish(language) ? DateUtils.yearlyDateFormat_es.format(activity.getStart_date_time()) : null;
					if (!keyMap.containsKey(en)) {
						keyMap.put(en, es);
					}
				}
				finalKeys = keyMap.entrySet().stream()
						.map(entry -> new String[]{entry.getKey(), entry.getValue()})
						.collect(Collectors.toList());
				activityMap = fillActivityMap(finalKeys);
				for (ActivityDTO activity : activityList) {
					String key = DateUtils.yearlyDateFormat.format(activity.getStart_date_time());
					String keys[] = new String[2];
					keys[0] = key;
					if (Language.isSpanish(language)) {
						keys[1] = DateUtils.yearlyDateFormat_es.format(activity.getStart_date_time());
					}
					AppUtils.addValueTotMap(activityMap, keys, activity);
				}
				break;
			default:
				break;
		}
		return activityMap;
	}

	/**
	 * Builds an insertion-ordered map with one new, independent empty list per key array, using
	 * the array instances given.
	 */
	private LinkedHashMap<String[], List<ActivityDTO>> fillActivityMap(List<String[]> keys) {
		LinkedHashMap<String[], List<ActivityDTO>> map = new LinkedHashMap<>();

		for (String key[] : keys) {
			map.put(key, new ArrayList<>());
		}
		return map;
	}

	/**
	 * Returns type 2 activities across all instructors, narrowed by whichever optional filters the
	 * request carries. The result is ordered by end time, oldest first.
	 */
	@Override
	public List<Activity> getMoodInsight(GetDataDashBoardRequest request) {

		final CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		final CriteriaQuery<Activity> query = qb.createQuery(Activity.class);
		final Root<Activity> root = query.from(Activity.class);
		// Every filter on the student goes through this join. Because the fixed conditions below
		// test student columns, activities with no student fail them and drop out even though the
		// join is LEFT.
		final Join<Activity, Student> s = root.join("student", JoinType.LEFT);

		List<Predicate> predicates = new ArrayList<>();

		// Each optional filter is added only when its list is non-null and non-empty, so an absent
		// filter places no restriction on the rows.
		if (AppUtils.isNotNullOrEmpty(request.getGenders()))
			predicates.add(qb.in(s.get("gender")).value(request.getGenders()));

		if (AppUtils.isNotNullOrEmpty(request.getAges())) {
			// Age is computed in the database as whole years between date_of_birth and the current
			// moment, through the database's TIMESTAMPDIFF function with a YEAR unit. For example,
			// a student one day short of a 14th birthday counts as 13 and matches only if 13 is
			// among the requested ages.
			final Expression<String> year = qb.literal("YEAR");
			final Expression<Integer> timeInYears = qb.function("TIMESTAMPDIFF",
					Integer.class,
					year,
					s.get("date_of_birth"),
					qb.literal(Timestamp.valueOf(LocalDateTime.now())));
			final CriteriaBuilder.In<Integer> inClause = qb.in(timeInYears);
			for (Integer age : request.getAges()) {
				inClause.value(age);
			}
			predicates.add(inClause);
		}

		if (AppUtils.isNotNullOrEmpty(request.getEthnicity()))
			predicates.add(qb.in(s.get("ethnicity")).value(request.getEthnicity()));


		if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
			final Predicate gradePredicate = s.get("standard").get("grade").get("grade_id").in(request.getGradeIds());
			predicates.add(gradePredicate);
		}

		// These filters compare the request values with the activity's own mood_update_before and
		// mood_update_after attributes, not with any joined entity.
		if (AppUtils.isNotNullOrEmpty(request.getMood_update_before()))
			predicates.add(qb.in(root.get("mood_update_before")).value(request.getMood_update_before()));

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_after()))
			predicates.add(qb.in(root.get("mood_update_after")).value(request.getMood_update_after()));


		// The date range applies only when both ends are present; with one missing, no date
		// restriction is added. BETWEEN includes both ends, and it is checked against
		// start_date_time only.
		if (request.getFromDate() != null && request.getToDate() != null) {
			System.out.println("getMoodInsightByInstructerId FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate()) + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
			predicates.add(qb.between(
							root.get("start_date_time"),
							request.getFromDate(),
							request.getToDate()
					)
			);
		}


		// Fixed conditions: the student must have an account username that is neither null nor
		// empty, and a non-zero id.
		predicates.add(qb.isNotNull(s.get("account").get("username")));
		predicates.add(qb.notEqual(s.get("account").get("username"), ""));
		predicates.add(qb.notEqual(s.get("student_id"), 0L));
		// Only activities with activity_type_id 2 are returned; all filters are combined with AND.
		predicates.add(qb.equal(root.get("activity_type_id"), 2));


		query.where(predicates.toArray(new Predicate[0])).orderBy(qb.asc(root.get("end_date_time")));

		final TypedQuery<Activity> typedQuery = entityManager.createQuery(query);
		final List<Activity> activities = typedQuery.getResultList();

		return activities;
	}

	/**
	 * Same query as getMoodInsight with one added condition: the student's instructor must match
	 * request.getInstructor_id().
	 */
	@Override
	public List<Activity> getMoodInsightByInstructerId(GetDataDashBoardRequest request) {

		final CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		final CriteriaQuery<Activity> query = qb.createQuery(Activity.class);
		final Root<Activity> root = query.from(Activity.class);
		final Join<Activity, Student> s = root.join("student", JoinType.LEFT);

		List<Predicate> predicates = new ArrayList<>();

		if (AppUtils.isNotNullOrEmpty(request.getGenders()))
			predicates.add(qb.in(s.get("gender")).value(request.getGenders()));

		if (AppUtils.isNotNullOrEmpty(request.getAges())) {
			final Expression<String> year = qb.literal("YEAR");
			final Expression<Integer> timeInYears = qb.function("TIMESTAMPDIFF",
					Integer.class,
					year,
					s.get("date_of_birth"),
					qb.literal(Timestamp.valueOf(LocalDateTime.now())));
			final CriteriaBuilder.In<Integer> inClause = qb.in(timeInYears);
			for (Integer age : request.getAges()) {
				inClause.value(age);
			}
			predicates.add(inClause);
		}

		if (AppUtils.isNotNullOrEmpty(request.getEthnicity()))
			predicates.add(qb.in(s.get("ethnicity")).value(request.getEthnicity()));


		if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
			final Predicate gradePredicate = s.get("standard").get("grade").get("grade_id").in(request.getGradeIds());
			predicates.add(gradePredicate);
		}

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_before()))
			predicates.add(qb.in(root.get("mood_update_before")).value(request.getMood_update_before()));

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_after()))
			predicates.add(qb.in(root.get("mood_update_after")).value(request.getMood_update_after()));


		if (request.getFromDate() != null && request.getToDate() != null) {
			System.out.println("getMoodInsightByInstructerId FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate()) + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
			predicates.add(qb.between(
							root.get("start_date_time"),
							request.getFromDate(),
							request.getToDate()
					)
			);
		}


		predicates.add(qb.isNotNull(s.get("account").get("username")));
		predicates.add(qb.notEqual(s.get("account").get("username"), ""));
		predicates.add(qb.notEqual(s.get("student_id"), 0L));
		// This is the only condition that differs from getMoodInsight; it scopes rows to students
		// linked to the given instructor.
		predicates.add(qb.equal(s.get("instructor").get("instructor_id"), request.getInstructor_id()));
		predicates.add(qb.equal(root.get("activity_type_id"), 2));


		query.where(predicates.toArray(new Predicate[0])).orderBy(qb.asc(root.get("end_date_time")));

		final TypedQuery<Activity> typedQuery = entityManager.createQuery(query);
		final List<Activity> activities = typedQuery.getResultList();

		return activities;
	}

	/**
	 * Returns type 4 activities of one instructor's students. The before and after mood filters
	 * match the text of the linked MoodUpdate entities, and there is an extra filter on class
	 * membership.
	 */
	@Override
	public List<Activity> getMoodInsightPostByInstructerId(GetDataDashBoardRequest request) {

		final CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		final CriteriaQuery<Activity> query = qb.createQuery(Activity.class);
		final Root<Activity> root = query.from(Activity.class);
		final Join<Activity, Student> s = root.join("student", JoinType.LEFT);
		// Both mood-update joins are LEFT joins, so activities lacking a before or after update
		// stay in the result unless a text filter on that side is requested.
		final Join<Activity, MoodUpdate> moodUpdateBeforeJoin = root.join("moodUpdateBefore", JoinType.LEFT);
		final Join<Activity, MoodUpdate> moodUpdateAfterJoin = root.join("moodUpdateAfter", JoinType.LEFT);

		List<Predicate> predicates = new ArrayList<>();

		if (AppUtils.isNotNullOrEmpty(request.getGenders()))
			predicates.add(qb.in(s.get("gender")).value(request.getGenders()));

		if (AppUtils.isNotNullOrEmpty(request.getAges())) {
			final Expression<String> year = qb.literal("YEAR");
			final Expression<Integer> timeInYears = qb.function("TIMESTAMPDIFF",
					Integer.class,
					year,
					s.get("date_of_birth"),
					qb.literal(Timestamp.valueOf(LocalDateTime.now())));
			final CriteriaBuilder.In<Integer> inClause = qb.in(timeInYears);
			for (Integer age : request.getAges()) {
				inClause.value(age);
			}
			predicates.add(inClause);
		}

		if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
			// The ethnicity values are copied into a new list before they are bound into the IN
			// clause.
			final List<String> ethnicityList = new ArrayList<>(request.getEthnicity());
			predicates.add(qb.in(s.get("ethnicity")).value(ethnicityList));
		}


		if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
			final Predicate gradePredicate = s.get("standard").get("grade").get("grade_id").in(request.getGradeIds());
			predicates.add(gradePredicate);
		}

		// A correlated EXISTS subquery keeps an activity when its student belongs to at least one
		// of the requested classes. Unlike a plain join on classes, a student in two matching
		// classes still yields each activity once.
		if (AppUtils.isNotNullOrEmpty(request.getClassIds())) {
			final Subquery<Long> sq = query.subquery(Long.class).select(qb.literal(1L));
			// Correlating on the outer student join ties the subquery's classes to the student of
			// the current activity row.
			final Join<Activity, Student> sqRoot = sq.correlate(s);
			final Join<Student, com.fenvidor.focus.server.group.entity.Class> sqJoin = sqRoot.join("classes");
			sq.where(sqJoin.get("class_id").in(request.getClassIds()));
			predicates.add(qb.and(qb.exists(sq)));
		}

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_before())) {
			// Matches on the text column of the before-update entity, so request values must be
			// update texts rather than ids.
			final Predicate moodUpdateBeforePredicate = moodUpdateBeforeJoin.get("text").in(request.getMood_update_before());
			predicates.add(moodUpdateBeforePredicate);
		}

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_after())) {
			final Predicate moodUpdateAfterPredicate = moodUpdateAfterJoin.get("text").in(request.getMood_update_after());
			predicates.add(moodUpdateAfterPredicate);
		}

		if (request.getFromDate() != null && request.getToDate() != null) {
			System.out.println("getMoodInsightPost FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate()) + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
			predicates.add(qb.between(
							root.get("start_date_time"),
							request.getFromDate(),
							request.getToDate()
					)
			);
		}

		predicates.add(qb.isNotNull(s.get("account").get("username")));
		predicates.add(qb.notEqual(s.get("account").get("username"), ""));
		predicates.add(qb.notEqual(s.get("student_id"), 0L));
		predicates.add(qb.equal(s.get("instructor").get("instructor_id"), request.getInstructor_id()));
		// Type 4 here, while getMoodInsight and getMoodInsightByInstructerId use type 2.
		predicates.add(qb.equal(root.get("activity_type_id"), 4));


		query.where(predicates.toArray(new Predicate[0])).orderBy(qb.asc(root.get("end_date_time")));

		final TypedQuery<Activity> typedQuery = entityManager.createQuery(query);
		final List<Activity> activities = typedQuery.getResultList();

		return activities;
	}

	/**
	 * Returns type 4 activities for one parent's students. Like getMoodInsight, it matches the
	 * mood filters against the activity's own mood_update_before and mood_update_after attributes,
	 * not against update text as getMoodInsightPostByInstructerId does.
	 */
	@Override
	public List<Activity> getMoodInsightPostByParentId(GetDataDashBoardRequest request) {

		final CriteriaBuilder qb = entityManager.getCriteriaBuilder();
		final CriteriaQuery<Activity> query = qb.createQuery(Activity.class);
		final Root<Activity> root = query.from(Activity.class);
		final Join<Activity, Student> s = root.join("student", JoinType.LEFT);

		List<Predicate> predicates = new ArrayList<>();

		if (AppUtils.isNotNullOrEmpty(request.getGenders()))
			predicates.add(qb.in(s.get("gender")).value(request.getGenders()));

		if (AppUtils.isNotNullOrEmpty(request.getAges())) {
			final Expression<String> year = qb.literal("YEAR");
			final Expression<Integer> timeInYears = qb.function("TIMESTAMPDIFF",
					Integer.class,
					year,
					s.get("date_of_birth"),
					qb.literal(Timestamp.valueOf(LocalDateTime.now())));
			final CriteriaBuilder.In<Integer> inClause = qb.in(timeInYears);
			for (Integer age : request.getAges()) {
				inClause.value(age);
			}
			predicates.add(inClause);
		}

		if (AppUtils.isNotNullOrEmpty(request.getEthnicity()))
			predicates.add(qb.in(s.get("ethnicity")).value(request.getEthnicity()));


		if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
			final Predicate gradePredicate = s.get("standard").get("grade").get("grade_id").in(request.getGradeIds());
			predicates.add(gradePredicate);
		}

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_before()))
			predicates.add(qb.in(root.get("mood_update_before")).value(request.getMood_update_before()));

		if (AppUtils.isNotNullOrEmpty(request.getMood_update_after()))
			predicates.add(qb.in(root.get("mood_update_after")).value(request.getMood_update_after()));


		if (request.getFromDate() != null && request.getToDate() != null) {
			System.out.println("getMoodInsightPost FromDate " + DateUtils.dailyDateFormat.format(request.getFromDate()) + " - ToDate " + DateUtils.dailyDateFormat.format(request.getToDate()));
			predicates.add(qb.between(
							root.get("start_date_time"),
							request.getFromDate(),
							request.getToDate()
					)
			);
		}


		predicates.add(qb.isNotNull(s.get("account").get("username")));
		predicates.add(qb.notEqual(s.get("account").get("username"), ""));
		predicates.add(qb.notEqual(s.get("student_id"), 0L));
		// Scopes rows to students whose parent matches request.getParent_id(); apart from this and
		// the type, the conditions follow getMoodInsight.
		predicates.add(qb.equal(s.get("parent").get("parent_id"), request.getParent_id()));
		predicates.add(qb.equal(root.get("activity_type_id"), 4));


		query.where(predicates.toArray(new Predicate[0])).orderBy(qb.asc(root.get("end_date_time")));

		final TypedQuery<Activity> typedQuery = entityManager.createQuery(query);
		final List<Activity> activities = typedQuery.getResultList();

		return activities;
	}

	/**
	 * Works out two UTC offsets, one for the server's default zone and one for the caller's
	 * timeZone, and passes both with the raw date strings to the repository query. The offsets are
	 * taken for the current instant, not for fromDate or toDate.
	 */
	@Override
	public List<BigInteger> getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(
			List<Long> student_ids, String fromDate, String toDate, TimeZone timeZone) {

		final String fromTimeZone = DateUtils.getSystemTimeOffset(new Date().toInstant().atZone(ZoneId.systemDefault()));
		// timeZone must be non-null; its ID is turned into a ZoneId to get the caller's current
		// offset.
		final String toTimeZone = DateUtils.getSystemTimeOffset(new Date().toInstant().atZone(ZoneId.of(timeZone.getID())));

		System.out.println("FromDate " + fromDate + " ToDate " + toDate + " FromTimeZone " + fromTimeZone + " ToTimeZone " + toTimeZone);
		return activityRepository.getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(student_ids, fromDate, toDate, fromTimeZone, toTimeZone);
	}

	/**
	 * Adds up end minus start, in milliseconds, over all activities. For example, 10:00 to 10:30
	 * adds 1,800,000. An empty list gives 0, and both timestamps must be non-null on every
	 * activity.
	 */
	@Override
	public Long getTotalTimeSpent(List<ActivityDTO> activities) {
		Long totalTimeSpent = 0L;
		for (int i = 0; i < activities.size(); i++) {
			ActivityDTO activity = activities.get(i);
			// No clamping: an activity whose end is before its start reduces the total.
			final long appUsedTime = activity.getEnd_date_time().getTime() - activity.getStart_date_time().getTime();
			totalTimeSpent = totalTimeSpent + appUsedTime;
		}
		return totalTimeSpent;
	}

	/**
	 * Delegates directly to ActivityRepository.getLstCreatedActivity.
	 */
	@Override
	public Activity getLstCreatedActivity() {
		return activityRepository.getLstCreatedActivity();
	}

	/**
	 * Produces {"en" or "es": {"before": emotion -> [count, average], "after": ...}}, with one
	 * entry for every emotion in the MoodClient catalogue, even emotions that have no data.
	 */
	@Override
	public LinkedHashMap<String, Object> getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate(List<Long> student_ids, Date fromDate, Date toDate, String language) {

		// The before and after aggregates come from two separate repository calls with the same
		// student, date and language arguments.
		List<EmotionCountAndAverage> emotionCountAndAveragesBefore = activityCoreRepository.findMoodInsightsPostBeforeByStudentIdsAndBetweenFromDateAndToDate(student_ids, fromDate, toDate, language);
		List<EmotionCountAndAverage> emotionCountAndAveragesAfter = activityCoreRepository.findMoodInsightsPostAfterByStudentIdsAndBetweenFromDateAndToDate(student_ids, fromDate, toDate, language);


		LinkedHashMap<String, Object> beforeEnglish = new LinkedHashMap<>();
		LinkedHashMap<String, Object> beforeSpanish = new LinkedHashMap<>();

		LinkedHashMap<String, Object> afterEnglish = new LinkedHashMap<>();
		LinkedHashMap<String, Object> afterSpanish = new LinkedHashMap<>();

		// The catalogue sets the key order, so the output follows the catalogue and not the query
		// results.
		for (EmotionCountAndAverage o : moodClient.getAllEmotionsAndSubEmotions()) {

			// Results are matched to catalogue entries by English emotion name. If several results
			// share a name, findAny returns one of them.
			EmotionCountAndAverage emotionCountAndAverageBefore = emotionCountAndAveragesBefore.stream().filter(e -> o.getEmotion().equals(e.getEmotion())).findAny().orElse(null);
			LinkedList<Object> listBefore = new LinkedList<>();
			if (emotionCountAndAverageBefore != null) {
				listBefore.add(emotionCountAndAverageBefore.getCount());
				listBefore.add(emotionCountAndAverageBefore.getAverage());
			} else {
				// Emotions missing from the results get [0, 0], so the map always holds every
				// catalogue emotion.
				listBefore.add(0);
				listBefore.add(0);
			}
			beforeEnglish.put(o.getEmotion(), listBefore);
			// The English and Spanish maps share the same list object for an emotion. Both maps
			// are filled, but only the one for the requested language is returned.
			beforeSpanish.put(o.getEmotion_es(), listBefore);


			EmotionCountAndAverage emotionCountAndAverageAfter = emotionCountAndAveragesAfter.stream().filter(e -> o.getEmotion().equals(e.getEmotion())).findAny().orElse(null);
			LinkedList<Object> listAfter = new LinkedList<>();
			if (emotionCountAndAverageAfter != null) {
				listAfter.add(emotionCountAndAverageAfter.getCount());
				listAfter.add(emotionCountAndAverageAfter.getAverage());
			} else {
				listAfter.add(0);
				listAfter.add(0);
			}
			afterEnglish.put(o.getEmotion(), listAfter);
			afterSpanish.put(o.getEmotion_es(), listAfter);
		}

		LinkedHashMap<String, Object> beforeAfter = new LinkedHashMap<>();
		// Language.isSpanish decides the emotion-name language and the "es" or "en" outer key
		// together, so the two always agree.
		beforeAfter.put("before", Language.isSpanish(language) ? beforeSpanish : beforeEnglish);
		beforeAfter.put("after", Language.isSpanish(language) ? afterSpanish : afterEnglish);
		LinkedHashMap<String, Object> moodInSightsPosts = new LinkedHashMap<>();
		moodInSightsPosts.put(Language.isSpanish(language) ? "es" : "en",beforeAfter);

		return moodInSightsPosts;
	}

	/**
	 * Returns the catalogue grouped by standards, filled once from before-updates and once from
	 * after-updates, under the keys "before" and "after".
	 */
	@Override
	public LinkedHashMap<String, EmotionsByStandards> getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(List<Long> student_ids, Date fromDate, Date toDate, String language) {

		LinkedHashMap<String, EmotionsByStandards> beforeAfter = new LinkedHashMap<>();

// Before
		EmotionsByStandards emotionCountAndAveragesBefore = moodClient.getAllEmotions();
		List<MoodUpdateDTO> moodUpdateDTOSBefore = activityCoreRepository.findMoodUpdateBeforeByStudentIdsAndBetweenFromDateAndEndDate(student_ids, fromDate, toDate);
		// Each of the three grade-band groups from the catalogue is passed to
		// MoodUpdateHelper.setEmotions2 with the same list of before-updates.
		MoodUpdateHelper.setEmotions2(emotionCountAndAveragesBefore.get_k_2(), moodUpdateDTOSBefore);
		MoodUpdateHelper.setEmotions2(emotionCountAndAveragesBefore.get_3_5(), moodUpdateDTOSBefore);
		MoodUpdateHelper.setEmotions2(emotionCountAndAveragesBefore.get_6_12(), moodUpdateDTOSBefore);
		beforeAfter.put("before", emotionCountAndAveragesBefore);
// After
		EmotionsByStandards emotionCountAndAveragesAfter = moodClient.getAllEmotions();
		// Fetches after-updates with the same student and date arguments as the before side, then
		// fills the second catalogue the same way.
		List<MoodUpdateDTO> moodUpdateDTOSAfter = activityCoreRepository.findMoodUpdateAfterByStudentIdsAndBetweenFromDateAndEndDate(student_ids, fromDate, toDate);
		MoodUpdateHelper.setEmotions2(emotionCountAndAveragesAfter.get_k_2(), moodUpdateDTOSAfter);
		MoodUpdateHelper.setEmotions2(emotionCountAndAveragesAfter.get_3_5(), moodUpdateDTOSAfter);
		MoodUpdateHelper.setEmotions2(emotionCountAndAveragesAfter.get_6_12(), moodUpdateDTOSAfter);
		beforeAfter.put("after", emotionCountAndAveragesAfter);


		// Insertion order puts "before" ahead of "after" in the returned map.
		return beforeAfter;
	}

}
