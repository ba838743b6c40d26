/*
 * Percentage, average and rounding helpers that return either a Double or a BigDecimal rounded to
 * four or two places. The percentage and average methods convert counts to double and divide. A
 * zero count or zero total skips the division and returns a zero at the matching scale. The map
 * helpers walk LinkedHashMaps whose value lists hold a count at index 0 and write the computed
 * percentage into index 1, so those lists must already have a second slot.
 */
package com.fenvidor.focus.server.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class DigitUtils {
	
	/**
	 * Percentages use the caller's totalCount, not a sum of the map's counts; count 1 with total 3
	 * stores 33.3333.
	 */
	public static void addTotalInMap(LinkedHashMap<String, LinkedList<Double>> map, Double totalCount) {
		for (String key : map.keySet()) {
			Double count = map.get(key).get(0);
			map.get(key).set(1, getPercentage(count, totalCount));
		}
	}

	/**
	 * Each inner map must hold a "Total" entry, and the other entries are left untouched; a zero
	 * Total count skips the update, so slot 1 keeps its previous value.
	 */
	public static void findTotalKeyAndAddPercentage(LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> map, Double totalCount) {
		for (String key : map.keySet()) {
			Double count = map.get(key).get("Total").get(0);
			if(count != 0){
				map.get(key).get("Total").set(1, getPercentage(count, totalCount));
				
			}
		}
	}
	
	public static Double getPercentage(Long count, Double totalCount){
		return getPercentage((double)count, totalCount);
	}

	public static Double getPercentage(Double count, Long totalCount){
		return getPercentage(count, (double)totalCount);
	}

	public static Double getPercentage(Long count, Long  totalCount){
		return getPercentage((double)count, (double)totalCount);
	}
	
	public static Double getPercentage(Double count, Double totalCount) {
		// The comparisons unbox, so a null argument throws NullPointerException here; a zero on
		// either side returns 0.0 rather than dividing, so a zero total never yields Infinity or
		// NaN.
		if (count != 0d && totalCount != 0d) {
			Double percentage = (count / totalCount) * 100;
			return formatDouble(percentage);
		}
		return formatDouble(0d);
	}

	public static Double formatDouble(Double value) {

		try {
			// new BigDecimal(double) takes the exact binary value and then rounds half up to four
			// places; NaN, Infinity or null throws inside the try, and the method returns 0.0.
			return new BigDecimal(value).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

		} catch (Exception e) {
			e.printStackTrace();
			return 0d;
		}
	}
	
	public static Double formatDoubleInTwoDigit(Double value) {

		try {
			// Ceiling rounding moves toward positive infinity, so 33.3333 becomes 33.34 and -1.231
			// becomes -1.23.
			return new BigDecimal(value).setScale(2, BigDecimal.ROUND_CEILING).doubleValue();

		} catch (Exception e) {
			e.printStackTrace();
			return 0d;
		}
	}

	/**
	 * Plain ratio without the multiplication by 100; 1 over 4 gives 0.25.
	 */
	public static Double getAverage(Double count, Double totalCount) {
		if (count != 0d && totalCount != 0d) {
			Double percentage = (count / totalCount);
			return formatDouble(percentage);
		}
		return formatDouble(0d);
	}

	public static void addTotalInMapBigDecimal(LinkedHashMap<String, LinkedList<Object>> map, Double totalCount) {
		for (String key : map.keySet()) {
			// Index 0 must hold a Long or the cast fails; the value is rounded twice, half up to
			// four places and then by ceiling to two, so a count of 1 out of 3 stores 33.34.
			long count = (Long) map.get(key).get(0);
			map.get(key).set(1, formatBigDecimalInTowDigit(getPercentageBigDecimal(count, totalCount)));
		}
	}

	public static BigDecimal getPercentageBigDecimal(Long count, Double  totalCount){
		return getPercentageBigDecimal((double)count, totalCount);
	}

	public static BigDecimal getPercentageBigDecimal(Double count, Long  totalCount){
		return getPercentageBigDecimal(count, (double)totalCount);
	}

	public static BigDecimal getPercentageBigDecimal(Long count, Long  totalCount){
		return getPercentageBigDecimal((double)count, (double)totalCount);
	}


	public static BigDecimal getPercentageBigDecimal(Double count, Double totalCount) {
		if (count != 0d && totalCount != 0d) {
			BigDecimal percentage = new BigDecimal((count / totalCount) * 100);
			return formatBigDecimal(percentage);
		}
		return formateZeroToBigDecimal();
	}

	public static BigDecimal formatBigDecimal(BigDecimal bigDecimal) {
		try {
			return bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);

		} catch (Exception e) {
			e.printStackTrace();
			return formateZeroToBigDecimal();
		}
	}

	public static BigDecimal formatBigDecimalInTowDigit(BigDecimal bigDecimal) {
		try {
			return bigDecimal.setScale(2, BigDecimal.ROUND_CEILING);

		} catch (Exception e) {
			e.printStackTrace();
			return formateZeroToBigDecimalInTwoDigit();
		}
	}

	public static BigDecimal getAverageBigDecimal(Double count, Double totalCount) {
		if (count != 0d && totalCount != 0d) {
			Double percentage = (count / totalCount);
			return formatBigDecimal(new BigDecimal(percentage));
		}
		return formateZeroToBigDecimal();
	}

	public static BigDecimal formateZeroToBigDecimal() {
		return new BigDecimal(0).setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public static BigDecimal formateZeroToBigDecimalInTwoDigit() {
		return new BigDecimal(0).setScale(2, BigDecimal.ROUND_CEILING);
	}
	
	public static String formatDoubleToTwoDigitDecimal(Double dobuleValue) {
		// Pads to at least two integer digits and exactly two decimals, so 5.0 gives "05.00" and
		// 123.456 gives "123.46".
		DecimalFormat decimalFormat = new DecimalFormat("#00.00"); 
		return decimalFormat.format(dobuleValue);
	}
	
	public static BigDecimal getPercentageBigDecimalInTwoDigit(Long count, Long  totalCount){
		return getPercentageBigDecimalInTwoDigit((double)count, (double)totalCount);
	}

	public static BigDecimal getPercentageBigDecimalInTwoDigit(Double count, Double totalCount) {
		if (count != 0d && totalCount != 0d) {
			// Rounds once, half up to two places, so 1 of 3 gives 33.33, where
			// addTotalInMapBigDecimal gives 33.34.
			BigDecimal percentage = new BigDecimal((count / totalCount) * 100);
			return formatBigDecimalInTwoDigit(percentage);
		}
		return formateZeroToBigDecimalnTwoDigit();
	}
	
	/**
	 * Half-up counterpart of formatBigDecimalInTowDigit, which rounds by ceiling, so the
	 * one-letter spelling difference changes the result.
	 */
	public static BigDecimal formatBigDecimalInTwoDigit(BigDecimal bigDecimal) {
		try {
			return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

		} catch (Exception e) {
			e.printStackTrace();
			return formateZeroToBigDecimalnTwoDigit();
		}
	}



	public static BigDecimal formateZeroToBigDecimalnTwoDigit() {
		return new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public static Double getPercentageInTwoDigit(Long count, Long  totalCount){
		return getPercentageInTwoDigit((double)count, (double)totalCount);
	}

	public static Double getPercentageInTwoDigit(Double count, Double totalCount) {
		if (count != 0d && totalCount != 0d) {
			Double percentage = (count / totalCount) * 100;
			return formatDoubleInTwoDigit_ROUND_HALF_UP(percentage);
		}
		return formatDoubleInTwoDigit_ROUND_HALF_UP(0d);
	}

	public static Double formatDoubleInTwoDigit_ROUND_HALF_UP(Double value) {

		try {
			return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		} catch (Exception e) {
			e.printStackTrace();
			return 0d;
		}
	}

	public static BigDecimal doubleToBigDecimal(Double doubleValue) {
		// There is no try here, so a NaN or infinite input throws NumberFormatException to the
		// caller instead of returning zero.
		return new BigDecimal(doubleValue).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Same rounding as formatDoubleInTwoDigit_ROUND_HALF_UP, written with the RoundingMode enum
	 * instead of the int constant.
	 */
	public static Double doubleHalfUpWithScaleOf2(Double value) {
    	try {
			return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
			return 0d;
		}
	}
}
