/*
 * Loads socio-emotional test results through the JPA Criteria API and groups them into ordered
 * buckets keyed by period labels for dashboard timelines. Two query methods fetch results for a
 * set of student ids: one is bounded below by a cutoff that DateUtils derives from a TimeLine, and
 * the other is bounded by two optional dates and sorted by creation time. The four grouping
 * methods take such a list and return a LinkedHashMap whose keys are two-element arrays. Index 0
 * holds the English label, and index 1 holds a Spanish label only when the language is Spanish,
 * otherwise null. Each grouping method pre-creates its empty buckets in label order through
 * fillSocioEmotionalTestResultMap before results are added.
 */
package com.fenvidor.focus.server.socioemotionaltestresult.service;

import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SocioEmotionalTestResultServiceImpl implements SocioEmotionalTestResultService {

	/**
	 * Injected by Spring and used only by the two query methods, each of which builds a fresh
	 * CriteriaQuery per call.
	 */
	@Autowired
	EntityManager entityManager;

	/**
	 * Returns results for the given student ids that were created after the cutoff
	 * DateUtils.getToDateByTimeLine computes for timeLine. With null or empty ids, no query runs
	 * and a new empty list is returned. On the query path, timeLine must be non-null because its
	 * toString is logged. No orderBy is set, so the list comes back in whatever order the database
	 * returns it.
	 */
	@Override
	public List<SocioEmotionalTestResult> getSocioEmotionalTestResultByStudentIds(List<Long> student_ids,
			TimeLine timeLine) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<SocioEmotionalTestResult> query = criteriaBuilder.createQuery(SocioEmotionalTestResult.class);

		Root<SocioEmotionalTestResult> root = query.from(SocioEmotionalTestResult.class);

		List<Predicate> predicates = new ArrayList<>();
		if (AppUtils.isNotNullOrEmpty(student_ids)) {
			// The attribute name is a plain string resolved only at runtime, so renaming the
			// entity field breaks this query, not the build.
			predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));

			Date toDate = DateUtils.getToDateByTimeLine(timeLine);
			System.out.println(timeLine.toString() + " - ToDate " + DateUtils.dailyDateFormat.format(toDate)
					+ " - FromDate " + DateUtils.dailyDateFormat.format(new Date()));
			// Strict comparison: a result created exactly at the cutoff instant is excluded.
			predicates.add(criteriaBuilder.greaterThan(root.get("createdAt"), toDate));

			// where(Predicate...) combines the id filter and the date filter with AND.
			query.where(predicates.toArray(new Predicate[0]));

			TypedQuery<SocioEmotionalTestResult> typedQuery = entityManager.createQuery(query);
			List<SocioEmotionalTestResult> socioEmotionalTestResultList = typedQuery.getResultList();
			System.out.println("SocioEmotionalTestResult Count = " + socioEmotionalTestResultList.size());
			return socioEmotionalTestResultList;
		}
		return new ArrayList<>();
	}

	/**
	 * Uses the fixed label list DateUtils returns for the timeline, so every label gets a bucket
	 * even when no result falls in it, and buckets keep DateUtils' order. Each result's label pair
	 * is built with that timeline's formats and handed to AppUtils.addValueTotMap, which decides
	 * how it is matched to a bucket.
	 */
	@Override
	public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine(
			TimeLine timeLine, List<SocioEmotionalTestResult> socioEmotionalTestResultList, String language) {
		LinkedHashMap<String[], List<SocioEmotionalTestResult>> testResultMap = null;
		// A null timeLine throws NullPointerException at the switch; a value matching no case
		// leaves the map null, and null is returned.
		switch (timeLine) {
		case DAILY:
			testResultMap = fillSocioEmotionalTestResultMap(DateUtils.getDailyLabels(language));
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				// A fresh array per result; index 1 stays null unless the language is Spanish.
				String[] keys = new String[2];
				keys[0] = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
			break;
		case WEEKLY:
			testResultMap = fillSocioEmotionalTestResultMap(DateUtils.getWeeklyLabels(language));
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				// Weekly labels come from getWeekendByDate with a fixed locale code for each
				// index, not from a date-format field.
				keys[0] = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "en");
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "es");
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
			break;
		case MONTHLY:
			testResultMap = fillSocioEmotionalTestResultMap(DateUtils.getMonthlyLabels(language));
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.monthlyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.monthlyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
			break;
		case YEARLY:
			testResultMap = fillSocioEmotionalTestResultMap(DateUtils.getYearlyLabels(language));
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.yearlyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.yearlyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
			break;
		}

		return testResultMap;
	}

	/**
	 * Unlike the first grouping method, buckets are built only from periods that occur in the
	 * input, so empty periods never appear. The arrow switch has no fall-through, so only the
	 * matching case runs. Each case makes two passes: the first collects distinct English labels
	 * in first-seen order, and the second adds every result to a bucket.
	 */
	@Override
	public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine2(
			TimeLine timeLine, List<SocioEmotionalTestResult> socioEmotionalTestResultList, String language) {
		LinkedHashMap<String[], List<SocioEmotionalTestResult>> testResultMap = null;

		switch (timeLine) {
		case DAILY -> {
			// Keyed by English label so that duplicates collapse by string content; the value is
			// the Spanish label, or null.
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language) ? DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				// Only the first occurrence is recorded, so a later result with the same English
				// label keeps the first pair and its position. Example: results on days A, B, A
				// give keys A then B.
				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			// Each distinct pair becomes a new array here, and these arrays are the map keys; they
			// are different objects from the arrays built in the second pass.
			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			// The second pass rebuilds each result's pair with the same formats, so its contents
			// equal one of the keys created above.
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		case WEEKLY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "en");
				String es = Language.isSpanish(language) ? DateUtils.getWeekendByDate(testResult.getCreatedAt(), "es")
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "en");
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "es");
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		case MONTHLY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.monthlyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language)
						? DateUtils.monthlyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.monthlyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.monthlyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		case YEARLY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.yearlyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language)
						? DateUtils.yearlyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.yearlyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.yearlyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		}

		return testResultMap;
	}

	/**
	 * Groups exactly as getSocioEmotionalTestResultMapByTimeLine2 does: labels come only from
	 * periods present in the list, in first-seen order, with no empty buckets.
	 */
	@Override
	public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine3(
			TimeLine timeLine, List<SocioEmotionalTestResult> socioEmotionalTestResultList, String language,
			Date fromDate, Date toDate) {
		LinkedHashMap<String[], List<SocioEmotionalTestResult>> testResultMap = null;

		switch (timeLine) {
		case DAILY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			// Input order decides bucket order; a list from the date-range query, sorted ascending
			// by createdAt, therefore yields chronological buckets.
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language) ? DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		case WEEKLY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "en");
				String es = Language.isSpanish(language) ? DateUtils.getWeekendByDate(testResult.getCreatedAt(), "es")
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "en");
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.getWeekendByDate(testResult.getCreatedAt(), "es");
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		case MONTHLY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.monthlyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language)
						? DateUtils.monthlyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.monthlyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.monthlyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		case YEARLY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.yearlyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language)
						? DateUtils.yearlyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			List<String[]> finalKeys = keyMap.entrySet().stream()
					.map(entry -> new String[] { entry.getKey(), entry.getValue() }).collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.yearlyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.yearlyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}
		}

		return testResultMap;
	}

	/**
	 * Daily buckets come from the results as in the earlier variants, but weekly, monthly and
	 * yearly buckets are generated for every period between fromDate and toDate, so empty periods
	 * are kept. Those three cases need non-null fromDate and toDate, because Calendar.setTime and
	 * the loop comparisons dereference them. If timeLine matches no case, the initial empty map is
	 * returned rather than null.
	 */
	@Override
	public LinkedHashMap<String[], List<SocioEmotionalTestResult>> getSocioEmotionalTestResultMapByTimeLine4(
			TimeLine timeLine, List<SocioEmotionalTestResult> socioEmotionalTestResultList, String language,
			Date fromDate, Date toDate) {
		LinkedHashMap<String[], List<SocioEmotionalTestResult>> testResultMap = new LinkedHashMap<>();
		List<String[]> finalKeys = new ArrayList<>();

		switch (timeLine) {
		case DAILY -> {
			LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();

			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language) ? DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt())
						: null;

				if (!keyMap.containsKey(en)) {
					keyMap.put(en, es);
				}
			}

			finalKeys = keyMap.entrySet().stream().map(entry -> new String[] { entry.getKey(), entry.getValue() })
					.collect(Collectors.toList());

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String[] keys = new String[2];
				keys[0] = DateUtils.dailyDateFormat.format(testResult.getCreatedAt());
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.dailyDateFormat_es.format(testResult.getCreatedAt());
				}
				AppUtils.addValueTotMap(testResultMap, keys, testResult);
			}
		}

		case WEEKLY -> {
			LinkedHashMap<String[], List<SocioEmotionalTestResult>> weeklyMap = new LinkedHashMap<>();

			// Windows start at midnight of fromDate's own day, not at a fixed weekday, so the week
			// boundaries move with fromDate.
			Calendar start = Calendar.getInstance();
			start.setTime(fromDate);
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);

			// end is the last millisecond of toDate's day, so a window that starts on toDate's day
			// is still generated.
			Calendar end = Calendar.getInstance();
			end.setTime(toDate);
			end.set(Calendar.HOUR_OF_DAY, 23);
			end.set(Calendar.MINUTE, 59);
			end.set(Calendar.SECOND, 59);
			end.set(Calendar.MILLISECOND, 999);

			// Explicit locales fix the language of the month abbreviations regardless of the
			// server default. The formatters are new per call, so they are not shared across
			// threads.
			SimpleDateFormat englishFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			SimpleDateFormat spanishFormat = new SimpleDateFormat("dd MMM yyyy", new Locale("es"));

			// Example: fromDate on the 3rd and toDate on the 20th give windows 3rd–9th, 10th–16th
			// and 17th–23rd. The last window runs past toDate because every window spans seven
			// days.
			while (!start.after(end)) {
				Date weekStart = start.getTime();
				Calendar weekEndCal = (Calendar) start.clone();
				weekEndCal.add(Calendar.DATE, 6);
				// The last day of the week counts up to its final millisecond
				weekEndCal.set(Calendar.HOUR_OF_DAY, 23);
				weekEndCal.set(Calendar.MINUTE, 59);
				weekEndCal.set(Calendar.SECOND, 59);
				weekEndCal.set(Calendar.MILLISECOND, 999);
				Date weekEnd = weekEndCal.getTime();

				String keyEn = englishFormat.format(weekStart) + " - " + englishFormat.format(weekEnd);
				String keyEs = Language.isSpanish(language)
						? spanishFormat.format(weekStart) + " - " + spanishFormat.format(weekEnd)
						: null;

				// The same array instance is used for put and get below. This is required because
				// Java arrays hash by identity, so an equal-content array would not find this
				// bucket.
				String[] keys = { keyEn, keyEs };
				weeklyMap.put(keys, new ArrayList<>());

				// Each window rescans the whole list, so the cost is windows times results.
				// Windows do not overlap, so a result lands in at most one bucket; results outside
				// every window appear nowhere in the map.
				for (SocioEmotionalTestResult result : socioEmotionalTestResultList) {
					Date createdAt = result.getCreatedAt();
					// Both ends are inclusive, so results at weekStart midnight or at weekEnd's
					// last millisecond are kept. createdAt must be non-null or this throws.
					if (!createdAt.before(weekStart) && !createdAt.after(weekEnd)) {
						weeklyMap.get(keys).add(result);
					}
				}

				// Advances from the window start rather than from weekEndCal, so each window
				// begins exactly seven days after the previous one.
				start.add(Calendar.DATE, 7);
			}

			// The copy keeps insertion order, so weeks stay in chronological order.
			testResultMap = new LinkedHashMap<>(weeklyMap);
		}

		case MONTHLY -> {
			// Moves to day 1 of fromDate's month but keeps its time of day; the loop then emits
			// one label pair per month until the month start passes toDate. Example: fromDate in
			// mid-March and toDate in mid-May yield March, April and May.
			Calendar cal = Calendar.getInstance();
			cal.setTime(fromDate);
			cal.set(Calendar.DAY_OF_MONTH, 1);

			while (!cal.getTime().after(toDate)) {
				Date current = cal.getTime();
				String en = DateUtils.monthlyDateFormat.format(current);
				String es = Language.isSpanish(language) ? DateUtils.monthlyDateFormat_es.format(current) : null;
				finalKeys.add(new String[] { en, es });
				cal.add(Calendar.MONTH, 1);
			}

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			// Each result gets a fresh pair built with the same formats as the generated keys;
			// matching it to a bucket is left to AppUtils.addValueTotMap.
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.monthlyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language)
						? DateUtils.monthlyDateFormat_es.format(testResult.getCreatedAt())
						: null;
				AppUtils.addValueTotMap(testResultMap, new String[] { en, es }, testResult);
			}
		}

		case YEARLY -> {
			// Moves to January 1 of fromDate's year, keeping the time of day, then emits one label
			// per year through toDate's year.
			Calendar cal = Calendar.getInstance();
			cal.setTime(fromDate);
			cal.set(Calendar.MONTH, Calendar.JANUARY);
			cal.set(Calendar.DAY_OF_MONTH, 1);

			while (!cal.getTime().after(toDate)) {
				Date current = cal.getTime();
				String en = DateUtils.yearlyDateFormat.format(current);
				String es = Language.isSpanish(language) ? DateUtils.yearlyDateFormat_es.format(current) : null;
				finalKeys.add(new String[] { en, es });
				cal.add(Calendar.YEAR, 1);
			}

			testResultMap = fillSocioEmotionalTestResultMap(finalKeys);
			for (SocioEmotionalTestResult testResult : socioEmotionalTestResultList) {
				String en = DateUtils.yearlyDateFormat.format(testResult.getCreatedAt());
				String es = Language.isSpanish(language)
						? DateUtils.yearlyDateFormat_es.format(testResult.getCreatedAt())
						: null;
				AppUtils.addValueTotMap(testResultMap, new String[] { en, es }, testResult);
			}
		}
		}

		return testResultMap;
	}

	/**
	 * Creates a separate empty ArrayList for each key, in list order. The key arrays are stored as
	 * given, not copied, so changing them afterwards changes the map keys. Two distinct arrays
	 * with equal contents become two buckets, and an empty list gives an empty map.
	 */
	private LinkedHashMap<String[], List<SocioEmotionalTestResult>> fillSocioEmotionalTestResultMap(List<String[]> keys) {
		LinkedHashMap<String[], List<SocioEmotionalTestResult>> map = new LinkedHashMap<>();
		for (String[] key : keys)
			map.put(key, new ArrayList<>());
		return map;
	}

	/**
	 * Unlike the timeline overload, this always runs a query. Null or empty ids drop the student
	 * filter so that all students match. The date filter applies only when both dates are given,
	 * and with neither filter every row is returned.
	 */
	@Override
	public List<SocioEmotionalTestResult> getSocioEmotionalTestResultByStudentIds(LinkedHashSet<Long> student_ids,
			Date fromDate, Date toDate) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<SocioEmotionalTestResult> query = criteriaBuilder.createQuery(SocioEmotionalTestResult.class);
		Root<SocioEmotionalTestResult> root = query.from(SocioEmotionalTestResult.class);
		List<Predicate> predicates = new ArrayList<>();
		if (AppUtils.isNotNullOrEmpty(student_ids)) {
			predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));
		}

		if (fromDate != null && toDate != null) {
			System.out.println("getSocioEmotionalTestResultByStudentIds FromDate "
					+ DateUtils.dailyDateFormat.format(fromDate) + " - ToDate "
					+ DateUtils.dailyDateFormat.format(toDate));
			// between is inclusive at both ends, so results created exactly at fromDate or toDate
			// are included.
			predicates.add(criteriaBuilder.between(root.get("createdAt"), fromDate, toDate));
		}

		// An empty predicate array leaves the query unrestricted.
		query.where(predicates.toArray(new Predicate[0]));
		// Ascending createdAt order is what makes the first-seen label order in the grouping
		// methods chronological.
		query.orderBy(criteriaBuilder.asc(root.get("createdAt")));
		TypedQuery<SocioEmotionalTestResult> typedQuery = entityManager.createQuery(query);
		List<SocioEmotionalTestResult> socioEmotionalTestResultList = typedQuery.getResultList();
		System.out.println("SocioEmotionalTestResult Count = " + socioEmotionalTestResultList.size());
		return socioEmotionalTestResultList;
	}
}
