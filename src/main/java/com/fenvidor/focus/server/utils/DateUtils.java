/*
 * Date helpers for the dashboard: for each TimeLine period they build a start date, a list of
 * display labels and a list of from/to ranges. Daily gives 15 entries, weekly 6, monthly 6 and
 * yearly 5, always ordered from the current period backwards, so index i of the labels matches
 * index i of the ranges. Each label is a pair: slot 0 uses the default locale, and slot 1 uses
 * Spanish or stays null. The remaining helpers cover day boundaries, counts between dates, age
 * checks and duration strings. Methods without a TimeZone parameter use the JVM default zone and
 * locale.
 */
package com.fenvidor.focus.server.utils;

import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.language.Language;

import java.sql.Timestamp;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

/**
 * Methods keep no instance state; the formatter fields are shared by every caller, so a
 * setTimeZone or applyPattern on one of them changes the output of every method here that uses it.
 */
public class DateUtils {

	/**
	 * A SimpleDateFormat keeps its calendar between calls, so the shared formatters below format
	 * one date at a time.
	 */
	private static class SharedDateFormat extends SimpleDateFormat {
		SharedDateFormat(String pattern, Locale locale) {
			super(pattern, locale);
		}

		/**
		 * DateFormat.format(Date) delegates to this three-argument method, so string-returning
		 * calls lock on the formatter instance and cannot interleave their calendar updates.
		 */
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
	}

	/**
	 * The Z letter prints the formatter's own zone offset, for example +0000 or +0530, and that
	 * zone is the JVM default unless changed; milliseconds follow a colon, not a dot.
	 */
	public static final SimpleDateFormat yearMonthDateHoursMinutesSecondsUTC = new SharedDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss:SSSZ", Locale.getDefault());
	public static final SimpleDateFormat yearMonthDateHoursMinutesSeconds = new SharedDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());

	public static final SimpleDateFormat dayWitTimeFormat = new SharedDateFormat("MMM dd, yyyy HH:mm:ss",
			Locale.getDefault());

	// Day timeline format
	public static final SimpleDateFormat dailyDateFormat = new SharedDateFormat("MMM dd, yyyy", Locale.getDefault());
	/**
	 * Each _es field repeats the pattern of the field above it with Spanish month abbreviations
	 * and fills slot 1 of a label pair.
	 */
	public static final SimpleDateFormat dailyDateFormat_es = new SharedDateFormat("MMM dd, yyyy", new Locale("es"));

	// weekly timeline format
	public static final SimpleDateFormat weeklyDateFormat = new SharedDateFormat("MMM dd", Locale.getDefault());
	public static final SimpleDateFormat weeklyDateFormat_es = new SharedDateFormat("MMM dd", new Locale("es"));
	
	/**
	 * Fixed to English, unlike the default-locale fields, so its month names do not follow the
	 * server locale.
	 */
	public static final SimpleDateFormat fullWeekRangeFormat = new SharedDateFormat("dd MMM yyyy", Locale.ENGLISH);
	public static final SimpleDateFormat fullWeekRangeFormat_es = new SharedDateFormat("dd MMM yyyy", new Locale("es"));

	// monthly timeline format
	public static final SimpleDateFormat monthlyDateFormat = new SharedDateFormat("MMM yyyy", Locale.getDefault());
	public static final SimpleDateFormat monthlyDateFormat_es = new SharedDateFormat("MMM yyyy", new Locale("es"));

	// yearly timeline format
	public static final SimpleDateFormat yearlyDateFormat = new SharedDateFormat("yyyy", Locale.getDefault());
	public static final SimpleDateFormat yearlyDateFormat_es = new SharedDateFormat("yyyy", new Locale("es"));

	public static final SimpleDateFormat hoursAndMinutes24hoursDateFormat = new SharedDateFormat("HH:mm",
			Locale.getDefault());

	public static final SimpleDateFormat hoursMinutesSeconds24hoursDateFormat = new SharedDateFormat("HH:mm:ss",
			Locale.getDefault());

	public static final SimpleDateFormat MMDDYYYY_SLASH = new SharedDateFormat("MM/dd/yyyy", Locale.getDefault());

	public static final SimpleDateFormat YYYYMMDD_DASH = new SharedDateFormat("yyyy-MM-dd", Locale.getDefault());

	public static final SimpleDateFormat YYYYMMM = new SharedDateFormat("yyyy MMM", Locale.getDefault());

	/**
	 * Returns the start of the dashboard window for the period; the default branch returns the
	 * current moment, and a null timeLine throws NullPointerException at the switch.
	 */
	public static Date getToDateByTimeLine(TimeLine timeLine) {
		Date toDate = new Date();
		switch (timeLine) {
		case DAILY:
			toDate = getDailyDate();
			break;
		case WEEKLY:
			toDate = getWeeklyDate();
			break;
		case MONTHLY:
			toDate = getMonthlyDate();
			break;
		case YEARLY:
			toDate = getYearlyDate();
			break;
		default:
			break;
		}
		return toDate;
	}

	/**
	 * Keeps the current time of day; index 14 of getDailyLabels falls on this same calendar day.
	 */
	public static Date getDailyDate() {
		// Last 14 days data
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -14);
		Date startDate = c.getTime();
		return startDate;
	}

	/**
	 * Returns the first day of the week five weeks before the current week, at the current time of
	 * day, which is the oldest of the six weeks in getWeeklyLabels.
	 */
	public static Date getWeeklyDate() {
		// first day of the week, five weeks back
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		// Days elapsed since the locale's first day of the week; on a Wednesday with Sunday first,
		// DAY_OF_WEEK is 4 and the first day is 1, so i is 3.
		int i = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek());
		// With Monday first, a Sunday gives 1 - 2 = -1, so the wrap to 6 steps back to the Monday
		// before.
		if (i < 0) {
			i += 7;
		}
		// With i = 3, this goes back 38 days: 3 to the current week's start and 35 for five whole
		// weeks.
		c.add(Calendar.DATE, -i - 35);
		Date startDate = c.getTime();
		return startDate;
	}

	public static Date getMonthlyDate() {

		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		// Setting day 1 before subtracting months makes the result always the 1st; subtracting
		// from a 31st first would clamp to a shorter month.
		c.set(Calendar.DATE, 1);

		c.add(Calendar.MONTH, -5);
		Date startDate = c.getTime();
		return startDate;

	}

	/**
	 * Returns the 1st of the current month four years back, at the current time of day, matching
	 * the five entries of getYearlyLabels.
	 */
	public static Date getYearlyDate() {
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		c.set(Calendar.DATE, 1);

		c.add(Calendar.YEAR, -4);
		Date startDate = c.getTime();
		return startDate;
	}

	/**
	 * An unknown timeline leaves the list empty rather than null.
	 */
	public static List<String[]> getLabelsByTimeLine(TimeLine timeLine, String language) {
		List<String[]> labels = new ArrayList<>();

		switch (timeLine) {
		case DAILY:
			labels = getDailyLabels(language);
			break;
		case WEEKLY:
			labels = getWeeklyLabels(language);
			break;
		case MONTHLY:
			labels = getMonthlyLabels(language);
			break;
		case YEARLY:
			labels = getYearlyLabels(language);
			break;
		default:
			break;
		}
		return labels;
	}

	/**
	 * Builds 15 pairs from today back to 14 days ago in the default zone; getDatesForDailyTimeLine
	 * gives the matching ranges at the same indexes.
	 */
	public static List<String[]> getDailyLabels(String language) {
		// Last 14 days data
		List<String[]> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 15; i++) {
			// The calendar is reset to now on each pass, so subtracting i days counts from today
			// and not from the previous entry.
			Date date = new Date();
			c.setTime(date);
			c.add(Calendar.DAY_OF_YEAR, -i);

			// Slot 1 stays null unless the language is Spanish, so readers of this pair must check
			// for null.
			String[] keys = new String[2];
			keys[0] = dailyDateFormat.format(c.getTime());
			if (Language.isSpanish(language)) {
				keys[1] = dailyDateFormat_es.format(c.getTime());
			}
			labels.add(keys);
		}
		return labels;
	}

	/**
	 * Creates a new formatter on each call so the zone set here never touches the shared fields.
	 */
	public static String getDateByLanguage(Date date, TimeZone timeZone, String language) {
		if (Language.isSpanish(language)) {
			SimpleDateFormat formatEs = new SimpleDateFormat("MMM dd, yyyy", new Locale("es"));
			formatEs.setTimeZone(timeZone);
			return formatEs.format(date);
		}
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	/**
	 * For each of the last 15 days, gives midnight to 23:59:59.999 in the caller's zone; the day
	 * is chosen from the calendar in that zone, which can differ from the default-zone day used by
	 * getDailyLabels.
	 */
	public static List<FromDateToDate> getDatesForDailyTimeLine(TimeZone timeZone) {
		List<FromDateToDate> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);
		for (int i = 0; i < 15; i++) {
			Date date = new Date();
			c.setTime(date);
			c.add(Calendar.DAY_OF_YEAR, -i);

			// from date
			labels.add(FromDateToDate.builder().fromDate(DateUtils.setTimeToFromDate(c.getTime(), timeZone))
					.toDate(DateUtils.setTimeToToDate(c.getTime(), timeZone)).build());
		}
		return labels;
	}

	// weekend labels
	public static String getWeekendByDate(Date date, String language) {
		// Builds "start - end" for the week holding date, in the default zone: it steps back to
		// the locale's first day of the week and then forward 6 days, so a Sunday-first week spans
		// Sunday to Saturday.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int x = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek());
		if (x < 0) {
			x += 7;
		}
		c.add(Calendar.DATE, -x);
		Date startDate = c.getTime();

		c.add(Calendar.DATE, 6);
		Date endDate = c.getTime();

		String weekend;
		if (Language.isSpanish(language)) { // spanish month
			weekend = DateUtils.weeklyDateFormat_es.format(startDate) + " - "
					+ DateUtils.weeklyDateFormat_es.format(endDate);
		} else {
			weekend = DateUtils.weeklyDateFormat.format(startDate) + " - "
					+ DateUtils.weeklyDateFormat.format(endDate);
		}
		return weekend;

	}

	/**
	 * Returns six pairs, current week first; each string joins the week's first and last day as
	 * MMM dd with " - ", in the default zone.
	 */
	public final static List<String[]> getWeeklyLabels(String language) {

		List<String[]> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();

		for (int i = 0; i < 6; i++) { // for last 5 weeks
			Date date = new Date();
			c.setTime(date);
			int x = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek());
			if (x < 0) {
				x += 7;
			}

			// On pass i = 2 with x = 3, this goes back 17 days: 3 to the current week's start and
			// 14 for two earlier weeks.
			c.add(Calendar.DATE, -x - 7 * i);
			Date startDate = c.getTime();

			c.add(Calendar.DATE, 6);
			Date endDate = c.getTime();

			if (labels.isEmpty()) {
				String[] keys = new String[2];
				keys[0] = DateUtils.weeklyDateFormat.format(startDate) + " - "
						+ DateUtils.weeklyDateFormat.format(endDate);
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.weeklyDateFormat_es.format(startDate) + " - "
							+ DateUtils.weeklyDateFormat_es.format(endDate);
				}
				labels.add(keys);
			} else {
				String[] keys = new String[2];
				keys[0] = DateUtils.weeklyDateFormat.format(startDate) + " - "
						+ DateUtils.weeklyDateFormat.format(endDate);
				if (Language.isSpanish(language)) {
					keys[1] = DateUtils.weeklyDateFormat_es.format(startDate) + " - "
							+ DateUtils.weeklyDateFormat_es.format(endDate);
				}
				labels.add(keys);
			}

		}

		return labels;
	}

	/**
	 * Same week arithmetic as getWeeklyLabels but in the caller's zone, with each range stretched
	 * from midnight of the first day to 23:59:59.999 of the seventh.
	 */
	public static List<FromDateToDate> getDatesForWeeklyTimeLine(TimeZone timeZone) {
		List<FromDateToDate> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		for (int i = 0; i < 6; i++) { // for last 5 weeks
			Date date = new Date();
			c.setTime(date);
			int x = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek());
			if (x < 0) {
				x += 7;
			}

			c.add(Calendar.DATE, -x - 7 * i);
			Date startDate = c.getTime();

			c.add(Calendar.DATE, 6);
			Date endDate = c.getTime();

			if (labels.isEmpty()) {
				labels.add(FromDateToDate.builder().fromDate(DateUtils.setTimeToFromDate(startDate, timeZone))
						.toDate(DateUtils.setTimeToToDate(endDate, timeZone)).build());
			} else {
				labels.add(FromDateToDate.builder().fromDate(DateUtils.setTimeToFromDate(startDate, timeZone))
						.toDate(DateUtils.setTimeToToDate(endDate, timeZone)).build());
			}

		}

		return labels;
	}

	/**
	 * Creates new formatters so the zone is applied per call; both ends use the same formatter and
	 * language.
	 */
	public static String getWeeklyLabelByFromDateToDateAndLanguage(Date fromDate, Date toDate, TimeZone timeZone,
			String language) {
		if (Language.isSpanish(language)) {
			SimpleDateFormat formatEs = new SimpleDateFormat("MMM dd", new Locale("es"));
			formatEs.setTimeZone(timeZone);
			return formatEs.format(fromDate) + " - " + formatEs.format(toDate);
		}
		SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.getDefault());
		format.setTimeZone(timeZone);
		return format.format(fromDate) + " - " + format.format(toDate);

	}

	/**
	 * Six month-and-year pairs, current month first; only month and year are printed, so the day
	 * chosen inside the month does not matter.
	 */
	public static List<String[]> getMonthlyLabels(String language) {
		List<String[]> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();

		c.set(Calendar.DATE, 1);

		for (int i = 0; i < 6; i++) { // for last 6 months
			Date date = new Date();
			c.setTime(date);
			// Calendar clamps the day when subtracting months: from the 31st, one month back lands
			// on that month's last day, which is still in the intended month.
			c.add(Calendar.MONTH, -i);
			String[] keys = new String[2];
			keys[0] = DateUtils.monthlyDateFormat.format(c.getTime());
			if (Language.isSpanish(language)) {
				keys[1] = DateUtils.monthlyDateFormat_es.format(c.getTime());
			}
			labels.add(keys);
		}
		return labels;
	}

	/**
	 * Each range runs from the 1st at midnight to the last day at 23:59:59.999 in the caller's
	 * zone; getActualMaximum gives 28, 29, 30 or 31 for the month the calendar is in.
	 */
	public static List<FromDateToDate> getDatesForMonthlyTimeLine(TimeZone timeZone) {
		List<FromDateToDate> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);
		c.set(Calendar.DATE, 1);

		for (int i = 0; i < 6; i++) { // for last 6 months
			Date date = new Date();
			c.setTime(date);
			c.add(Calendar.MONTH, -i);

			// Resetting to day 1 before reading the maximum keeps fromDate on the 1st whatever day
			// today is.
			c.set(Calendar.DATE, 1);
			Date fromDate = c.getTime();

			// to date
			c.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			Date toDate = c.getTime();

			labels.add(FromDateToDate.builder().fromDate(DateUtils.setTimeToFromDate(fromDate, timeZone))
					.toDate(DateUtils.setTimeToToDate(toDate, timeZone)).build());
		}
		return labels;
	}

	/**
	 * Per-call formatter, so the zone does not leak into the shared monthly formatters.
	 */
	public static String getMonthlyLabelByDateAndLanguage(Date date, TimeZone timeZone, String language) {
		if (Language.isSpanish(language)) {
			SimpleDateFormat formatEs = new SimpleDateFormat("MMM yyyy", new Locale("es"));
			formatEs.setTimeZone(timeZone);
			return formatEs.format(date);
		}
		SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	/**
	 * Five year pairs, current year first; the year string is the same in both locales.
	 */
	public static List<String[]> getYearlyLabels(String language) {
		List<String[]> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();

		c.set(Calendar.DATE, 1);

		for (int i = 0; i < 5; i++) { // for last 5 years
			Date date = new Date();
			c.setTime(date);
			c.add(Calendar.YEAR, -i);
			String[] keys = new String[2];
			keys[0] = DateUtils.yearlyDateFormat.format(c.getTime());
			if (Language.isSpanish(language)) {
				keys[1] = DateUtils.yearlyDateFormat_es.format(c.getTime());
			}
			labels.add(keys);
		}
		return labels;
	}

	/**
	 * Each range runs from January 1 at midnight to December 31 at 23:59:59.999 in the caller's
	 * zone.
	 */
	public static List<FromDateToDate> getDatesForYearlyTimeLine(TimeZone timeZone) {
		List<FromDateToDate> labels = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		c.set(Calendar.DATE, 1);

		for (int i = 0; i < 5; i++) { // for last 5 years
			Date date = new Date();
			c.setTime(date);
			c.add(Calendar.YEAR, -i);
			// DAY_OF_YEAR 1 moves to January 1 of the chosen year; setting DECEMBER next gives
			// December 1, whose maximum day is 31.
			c.set(Calendar.DAY_OF_YEAR, 1);
			Date fromDate = c.getTime();

			c.set(Calendar.MONTH, Calendar.DECEMBER);
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			Date toDate = c.getTime();

			labels.add(FromDateToDate.builder().fromDate(DateUtils.setTimeToFromDate(fromDate, timeZone))
					.toDate(DateUtils.setTimeToToDate(toDate, timeZone)).build());

		}
		return labels;
	}

	/**
	 * Per-call formatter with the caller's zone; the output is the four-digit year.
	 */
	public static String getYearlyLabelByDateAndLanguage(Date date, TimeZone timeZone, String language) {
		if (Language.isSpanish(language)) {
			SimpleDateFormat formatEs = new SimpleDateFormat("yyyy", new Locale("es"));
			formatEs.setTimeZone(timeZone);
			return formatEs.format(date);
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	/**
	 * Counts one-day steps from fromDate while the stepped date stays at or before toDate,
	 * printing both ends to standard output first; a fromDate after toDate returns 0.
	 */
	public static int getDayCountByFromDateAndToDate(Date fromDate, Date toDate, TimeZone timeZone) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(timeZone);
		System.out.println("getDayCountByFromDateAndToDate : " + dateFormat.format(fromDate) + " "
				+ dateFormat.format(toDate));
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);
		c.setTime(fromDate);
		Date endDate = c.getTime();

		String day = DateUtils.dailyDateFormat.format(endDate);
		System.out.println("day :" + day + " " + c.getTimeInMillis());

		Calendar c1 = Calendar.getInstance();
		c1.setTimeZone(timeZone);
		c1.setTime(toDate);
		toDate = c1.getTime();

		System.out.println("day1 :" + day + " " + c1.getTimeInMillis());

		System.out.println(
				"getDayCountByFromDateAndToDate : " + dateFormat.format(fromDate) + " " + dateFormat.format(toDate));
		int count = 0;
		// From midnight of day 1 to 23:59:59.999 of day 3 the loop runs at day 1, 2 and 3 and
		// stops at day 4, giving 3.
		while (endDate.getTime() <= toDate.getTime()) {
			c.add(Calendar.DATE, 1);
			endDate = c.getTime();

			count++;
		}
		return count;
	}

	/**
	 * Moves both ends to the last day of their week and counts weeks inclusively; each input keeps
	 * its time of day, so that time also takes part in the comparison.
	 */
	public static int getWeekCountByFromDateAndToDate(Date fromDate, Date toDate, TimeZone timeZone) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		Date startDate = getWeekendLastDate(fromDate, timeZone);
		c.setTime(startDate);

		Date endDate = getWeekendLastDate(toDate, timeZone);

		String weekend = DateUtils.weeklyDateFormat.format(startDate) + " - "
				+ DateUtils.weeklyDateFormat.format(endDate);

		int count = 0;
		// Stepping one day past a week's last day and snapping to the end of that week advances
		// exactly one week per pass; with toDate two weeks after fromDate the count is 3.
		while (startDate.getTime() <= endDate.getTime()) {
			c.add(Calendar.DATE, 1);
			startDate = getWeekendLastDate(c.getTime(), timeZone);
			c.setTime(startDate);
			count++;
		}
		return count;
	}

	/**
	 * Returns the locale's first day of the week holding date, keeping the time of day, computed
	 * in the given zone.
	 */
	public static Date getWeekendFirstDate(Date date, TimeZone timeZone) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		c.setTime(date);
		int x = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek());
		if (x < 0) {
			x += 7;
		}
		c.add(Calendar.DATE, -x);
		return c.getTime();
	}

	/**
	 * Same as getWeekendFirstDate plus 6 days, so it returns the week's last day at the input's
	 * time of day.
	 */
	public static Date getWeekendLastDate(Date date, TimeZone timeZone) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		c.setTime(date);
		int x = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek());
		if (x < 0) {
			x += 7;
		}
		c.add(Calendar.DATE, -x);

		c.add(Calendar.DATE, 6);
		return c.getTime();
	}

	/**
	 * Moves both ends to day 1 of their month, keeping each time of day, and counts months
	 * inclusively; from any day of month M to any day of month M+2 gives 3 when fromDate's time of
	 * day is not later than toDate's.
	 */
	public static int getMonthCountByFromDateAndToDate(Date fromDate, Date toDate, TimeZone timeZone) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		c.setTime(toDate);
		c.set(Calendar.DAY_OF_MONTH, 1);
		toDate = c.getTime();

		c.setTime(fromDate);
		c.set(Calendar.DAY_OF_MONTH, 1);
		Date endDate = c.getTime();

		String day = DateUtils.monthlyDateFormat.format(endDate);

		int count = 0;
		while (endDate.getTime() <= toDate.getTime()) {
			c.add(Calendar.MONTH, 1);
			endDate = c.getTime();
			count++;
		}
		return count;
	}

	/**
	 * Moves both ends to December 1 of their year and counts years inclusively, so two dates in
	 * the same year give 1 and adjacent years give 2, with the same time-of-day condition as the
	 * month count.
	 */
	public static int getYearCountByFromDateAndToDate(Date fromDate, Date toDate, TimeZone timeZone) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);

		c.setTime(toDate);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, Calendar.DECEMBER);
		toDate = c.getTime();

		c.setTime(fromDate);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, Calendar.DECEMBER);

		Date endDate = c.getTime();

		String day = DateUtils.yearlyDateFormat.format(endDate);

		int count = 0;
		while (endDate.getTime() <= toDate.getTime()) {
			c.add(Calendar.YEAR, 1);
			endDate = c.getTime();
			count++;
		}
		return count;
	}

	/**
	 * Returns a uniformly random instant in [start, end); ThreadLocalRandom throws
	 * IllegalArgumentException when start is not before end.
	 */
	public static Date between(Date startInclusive, Date endExclusive) {
		long startMillis = startInclusive.getTime();
		long endMillis = endExclusive.getTime();
		long randomMillisSinceEpoch = ThreadLocalRandom.current().nextLong(startMillis, endMillis);
		Date randomDate = new Date(randomMillisSinceEpoch);
		return randomDate;
	}

	// set time to 12:00:00 AM
	public static Date setTimeToFromDate(Date date) {
		// Midnight of the same day in the JVM default zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Midnight of the day the instant falls on in the given zone; near midnight that can be a
	 * different day from the default zone's.
	 */
	public static Date setTimeToFromDate(Date date, TimeZone timeZone) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(timeZone);
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	// set time to 11:59:59.999 PM
	public static Date setTimeToToDate(Date date) {

		// Last millisecond of the same day in the JVM default zone, so a range from
		// setTimeToFromDate to this covers the whole day inclusively.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/**
	 * Zone-aware counterpart of the method above, used by the getDatesFor* builders.
	 */
	public static Date setTimeToToDate(Date date, TimeZone timeZone) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(timeZone);
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/**
	 * Normalises both ends to day boundaries in the default zone and returns the calendar
	 * difference, also printed to standard output; a toDate before fromDate gives negative parts.
	 */
	public static Period getPeriodByFromAndToDate(Date fromDate, Date toDate) {

		LocalDate pdate = convertToLocalDateViaInstant(setTimeToFromDate(fromDate));
		LocalDate now = convertToLocalDateViaInstant(setTimeToToDate(toDate));

		Period diff = Period.between(pdate, now);

		System.out.printf("\nDifference is %d years, %d months and %d days old\n\n", diff.getYears(), diff.getMonths(),
				diff.getDays());

		return diff;

	}

	/**
	 * Uses the system default zone, so the same Date can map to a different LocalDate on a server
	 * with another zone.
	 */
	public static LocalDate convertToLocalDateViaInstant(Date dateToConvert) {
		return dateToConvert.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

	}

	public static LocalDateTime convertToLocalDateTimeViaInstant(Date dateToConvert) {
		return dateToConvert.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
	}

	/**
	 * Starts from the difference in calendar years and lowers it by one when this year's birthday
	 * appears still to come, judged by month, day of month, and a day-of-year difference over 3; a
	 * future birth date throws IllegalArgumentException.
	 */
	public static int getAge(Date dateOfBirth) {

		Calendar today = Calendar.getInstance();
		Calendar birthDate = Calendar.getInstance();

		int age = 0;

		birthDate.setTime(dateOfBirth);
		if (birthDate.after(today)) {
			throw new IllegalArgumentException("Can't be born in the future");
		}

		age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

		// If the birth day of year is more than 3 days after today's, or the birth
		// month is later than the current month, then decrement age one year
		if ((birthDate.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) > 3)
				|| (birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH))) {
			// With today on the 10th and a birthday on the 12th of the same month, the day-of-year
			// difference is 2, so the first test fails and the same-month test lowers the age.
			age--;

			// If birth date and todays date are of same month and birth day of month is
			// greater than todays day of month then decrement age
		} else if ((birthDate.get(Calendar.MONTH) == today.get(Calendar.MONTH))
				&& (birthDate.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}

		return age;
	}

	/**
	 * Returns true only when age is within [minAge, maxAge] inclusive; otherwise it throws a 409
	 * CONFLICT status and never returns false.
	 */
	public static boolean isAgeInRange(Date dateOfBirth, int minAge, int maxAge) {
		int age = getAge(dateOfBirth);
		if (age >= minAge && age <= maxAge) {
			return true;
		}
		throw new ResponseStatusException(HttpStatus.CONFLICT, "The age must be " + minAge + "-" + maxAge + ".");
	}

	/**
	 * Midnight of the same day in the default zone.
	 */
	public static Date getFromDateWithoutTime(Date fromDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * 23:59:59.999 of the same day in the default zone.
	 */
	public static Date getToDateWithoutTime(Date toDate) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(toDate);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/**
	 * A null date gives null; otherwise midnight of that day, printed as yyyy-MM-dd HH:mm:ss in
	 * the shared formatter's zone.
	 */
	public static String getFromDateInString(Date from_date) {
		if (from_date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(from_date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date fromDate = cal.getTime();
		return DateUtils.yearMonthDateHoursMinutesSeconds.format(fromDate);
	}

	/**
	 * A null date gives null; otherwise 23:59:59.999 of that day, printed to the second so the
	 * milliseconds do not appear.
	 */
	public static String getToDateInString(Date to_date) {
		if (to_date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(to_date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		Date toDate = cal.getTime();
		return DateUtils.yearMonthDateHoursMinutesSeconds.format(toDate);
	}
	
	/**
	 * Returns a new, unshared formatter whose zone is taken from the ZonedDateTime, so callers may
	 * reconfigure it freely.
	 */
	public static SimpleDateFormat getSimpleDateFormatWithPatternAndZonedDateTime(String pattern, ZonedDateTime zonedDateTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		TimeZone timeZone = TimeZone.getTimeZone(zonedDateTime.getZone());
		dateFormat.setTimeZone(timeZone);
		return dateFormat;
	}

	/**
	 * A null date gives null; the time is printed unchanged through the shared formatter.
	 */
	public static String getDateInString(Date from_date) {
		if (from_date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(from_date);
		Date fromDate = cal.getTime();
		return DateUtils.yearMonthDateHoursMinutesSeconds.format(fromDate);
	}

	/**
	 * A null date gives null; a per-call formatter applies the caller's zone without touching the
	 * shared one.
	 */
	public static String getDateInString(Date from_date, TimeZone timeZone) {
		if (from_date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(from_date);
		Date fromDate = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		format.setTimeZone(timeZone);
		return format.format(fromDate);
	}

	/**
	 * Counts whole 24-hour days between the two local date-times in the default zone, truncated; a
	 * toDate before fromDate gives a negative count.
	 */
	public static long getDaysCountBetweenFromDateAndToDate(Date fromDate, Date toDate) {
		LocalDateTime startDate = convertToLocalDateTimeViaInstant(fromDate);
		LocalDateTime enddate = convertToLocalDateTimeViaInstant(toDate);
		if (startDate != null && enddate != null) {
			return ChronoUnit.DAYS.between(startDate, enddate);
		}
		throw new IllegalArgumentException("No such a date");
	}

	/**
	 * Whole weeks between the two local date-times; 13 days gives 1.
	 */
	public static long getWeeksCountBetweenFromDateAndToDate(Date fromDate, Date toDate) {
		LocalDateTime startDate = convertToLocalDateTimeViaInstant(fromDate);
		LocalDateTime enddate = convertToLocalDateTimeViaInstant(toDate);
		if (startDate != null && enddate != null) {
			return ChronoUnit.WEEKS.between(startDate, enddate);
		}
		throw new IllegalArgumentException("No such a date");
	}

	/**
	 * Whole months between the two local date-times; a day-of-month or time-of-day short of a full
	 * month drops it.
	 */
	public static long getMonthsCountBetweenFromDateAndToDate(Date fromDate, Date toDate) {
		LocalDateTime startDate = convertToLocalDateTimeViaInstant(fromDate);
		LocalDateTime enddate = convertToLocalDateTimeViaInstant(toDate);
		if (startDate != null && enddate != null) {
			return ChronoUnit.MONTHS.between(startDate, enddate);
		}
		throw new IllegalArgumentException("No such a date");
	}

	/**
	 * Stretches the range from midnight of fromDate to 23:59:59.999 of toDate before counting;
	 * same day gives 0, and day 1 to day 3 gives 2.
	 */
	public static long countDaysBetweenFromDateAndToDate(Date fromDate, Date toDate) {

		LocalDateTime startDate = convertToLocalDateTimeViaInstant(setTimeToFromDate(fromDate));
		LocalDateTime enddate = convertToLocalDateTimeViaInstant(setTimeToToDate(toDate));

		if (startDate != null && enddate != null) {
			long daysBetween = ChronoUnit.DAYS.between(startDate, enddate);
			return daysBetween;
		}
		throw new IllegalArgumentException("No such a date");
	}

	/**
	 * Whole hours between the two instants as local date-times; 90 minutes gives 1.
	 */
	public static long countHoursBetweenFromDateAndToDate(Date fromDate, Date toDate) {

		LocalDateTime startDate = convertToLocalDateTimeViaInstant(fromDate);
		LocalDateTime enddate = convertToLocalDateTimeViaInstant(toDate);

		if (startDate != null && enddate != null) {
			long daysBetween = ChronoUnit.HOURS.between(startDate, enddate);
			return daysBetween;
		}
		throw new IllegalArgumentException("No such a date");
	}

	/**
	 * A date equal to the current millisecond returns false.
	 */
	public static boolean checkDateTimeIsPassed(Date date) { // Check if passed date is less than current date
		Date current = new Date();
		if (date.before(current))
			return true;

		return false;

	}

	/**
	 * Prints today's month-day-year, then adds a year; Calendar turns February 29 into February 28
	 * when the target year has no leap day.
	 */
	public static Date getNextYearDateFromToday() {
		Calendar now = Calendar.getInstance();
		System.out.println(
				"Current date : " + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + "-" + now.get(Calendar.YEAR));

		now.add(Calendar.YEAR, 1);
		return now.getTime();
	}

	/**
	 * Same as getNextYearDateFromToday but starting from date, which keeps its time of day.
	 */
	public static Date getNextYearDateFromDate(Date date) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		System.out.println(
				"Current date : " + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE) + "-" + now.get(Calendar.YEAR));

		now.add(Calendar.YEAR, 1);
		return now.getTime();
	}

	/**
	 * A negative days value moves the date forward.
	 */
	public static Date subtractDaysInDate(Date date, int days) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, -days);
		return cal.getTime();
	}

	/**
	 * Throws IllegalArgumentException on a null date or format; the format's own zone and locale
	 * apply.
	 */
	public static String getDateInStringByFormat(Date date, SimpleDateFormat format) {
		if (date == null) {
			throw new IllegalArgumentException("The date should not be null.");
		}
		if (format == null) {
			throw new IllegalArgumentException("The format should not be null.");
		}
		return format.format(date);
	}

	/**
	 * Both ends are inclusive: a date equal to fromDate or toDate returns true.
	 */
	public static boolean isDateInBetweenFromDateAndToDate(final Date fromDate, final Date toDate, final Date date) {

		return !(date.before(fromDate) || date.after(toDate));
	}
	
	/**
	 * Prints HH:MM:SS with hours not wrapped at 24: 3,723,000 ms gives 01:02:03 and 90,000,000 ms
	 * gives 25:00:00.
	 */
	public static String getTimeInString(long time) {
		String timeString = String.format("%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(time), TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
				TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1));
		return timeString;
	}
	
	
	/**
	 * The xxx pattern always prints the offset as +HH:MM, so a zero offset gives +00:00 and not Z.
	 */
	public static String getSystemTimeOffset(ZonedDateTime zonedDateTime) {
		DateTimeFormatter offsetFormatter = DateTimeFormatter.ofPattern("xxx");
		ZoneOffset offset = zonedDateTime.getOffset();
		String timeOffset = offsetFormatter.format(offset);
		return timeOffset;
	}
	
	/**
	 * Minutes are padded to two digits but not wrapped at 60: 125,000 ms gives 02:05 and 6,000,000
	 * ms gives 100:00.
	 */
	public static String getMinutesAndSecondInString(long milliseconds) {
		long minutes = milliseconds / 1000 / 60;
		long seconds = milliseconds / 1000 % 60;
		String mins, secs;
		String minutesStr = Long.toString(minutes);
		if (minutesStr.length() < 2) {
			mins = "0" + minutesStr;
		} else {
			mins = minutesStr;
		}
		String secondsStr = Long.toString(seconds);
		if (secondsStr.length() >= 2) {
			secs = secondsStr.substring(0, 2);
		} else {

			secs = "0" + secondsStr;
		}

		return mins + ":" + secs;
	}

	/**
	 * Walks day by day from start while it is before end, counting days that are not Saturday or
	 * Sunday, then prints the count; from Monday to Wednesday at the same time of day it counts
	 * Monday and Tuesday, giving 2.
	 */
	public static long countBusinessDaysBetween(Date start_date, Date end_date) throws ParseException {

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(start_date);
		cal2.setTime(end_date);
		int numberOfDays = 0;

		while (cal1.before(cal2)) {
			if ((Calendar.SATURDAY != cal1.get(Calendar.DAY_OF_WEEK))
					&& (Calendar.SUNDAY != cal1.get(Calendar.DAY_OF_WEEK))) {
				numberOfDays++;
				cal1.add(Calendar.DATE, 1);
			} else {
				cal1.add(Calendar.DATE, 1);
			}

		}
		System.out.println(numberOfDays);
		return numberOfDays;
	}
	
	/**
	 * Year in the default zone.
	 */
	public static String getCurrentYear() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		return String.valueOf(year);
	}
	
	/**
	 * A null date gives null; otherwise the 1st of its month at midnight in the given zone.
	 */
	public static Date getStartDateTimeOfTheMonth(Date date, TimeZone timeZone) {
		if(date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeZone(timeZone);
		
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
	
	  /**
	   * A null date gives null; otherwise the month's last day at 23:59:59.999 in the given zone,
	   * for example the 28th or 29th in February.
	   */
	  public static Date getEndDateTimeOfTheMonth(Date date, TimeZone timeZone) {
		  if(date == null) {
			  return null;
		  }
		  Calendar c = Calendar.getInstance();
			c.setTimeZone(timeZone);
			
			c.setTime(date);
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			c.set(Calendar.MILLISECOND, 999);
			return c.getTime();
	    }
	  
	  /**
	   * time_zone must be an offset such as +05:30, or ZoneOffset.of throws DateTimeException. The
	   * result is today's date as seen at that offset, with the timestamp's wall-clock time read
	   * at that offset: a timestamp showing 14:15:00 with +05:30 gives today 14:15:00 +05:30.
	   */
	  public static Date addTimeInCurrentDateFromTimestamp(Timestamp timestamp, String time_zone) {
		  ZoneOffset zoneOffSet = ZoneOffset.of(time_zone);
		  
		  ZonedDateTime zonedDateTime = ZonedDateTime.now(zoneOffSet);
		  
		  Calendar calendar = Calendar.getInstance();
		  calendar.setTimeZone(TimeZone.getTimeZone(zonedDateTime.getZone()));
		  
		  calendar.set(Calendar.HOUR_OF_DAY, timestamp.toLocalDateTime().getHour());
		  calendar.set(Calendar.MINUTE, timestamp.toLocalDateTime().getMinute());
		  calendar.set(Calendar.SECOND, timestamp.toLocalDateTime().getSecond());
		  calendar.set(Calendar.MILLISECOND, timestamp.toLocalDateTime().getNano() / 1_000_000);
		  
		  // The trip through the default zone and back leaves the instant unchanged.
		  Instant instant = calendar.toInstant();
		  ZoneId zoneId = TimeZone.getDefault().toZoneId();
		  ZonedDateTime currentDate = ZonedDateTime.ofInstant(instant, zoneId);
		  return Date.from(currentDate.toInstant());
	  }
	  
		/**
		 * Moves to the locale's first day of the same week and adds 6 days, keeping the time of
		 * day; it uses the default zone, unlike getWeekendLastDate.
		 */
		public static Date getEndOfWeek(Date date) {
			Calendar cal = Calendar.getInstance();
		    cal.setTime(date);
		    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		    cal.add(Calendar.DAY_OF_MONTH, 6);
		    return  cal.getTime();
		}

}
