/*
 * Converts between text in two fixed patterns and millisecond, Date and Calendar values. The two
 * patterns are "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd". It also offers small lookups for level
 * colours and weekday labels. Every method builds its own SimpleDateFormat, so no formatter is
 * shared between threads, and all of them use the default time zone and locale. Parse failures are
 * printed and reported as 0 or null rather than thrown.
 */
package com.quaranor.cache;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static String formatMillis(long millis) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = format.format(new Date(millis));
		return result;
	}

	/**
	 * Returns 0 when the text does not match, which a caller cannot tell apart from the epoch
	 * itself; toCalendarOrNow treats that 0 as its signal to fall back to the current time.
	 */
	public static long parseToMillis(String text) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long result = 0;
		try {
			result = format.parse(text).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Date parseDate(String text) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date result = null;
		try {
			result = format.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses the same pattern as parseDate, but the Calendar is only created after a successful
	 * parse, so a mismatch yields null rather than a Calendar set to now.
	 */
	public static Calendar parseCalendar(String s) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar result = null;
		 try {
			 Date date = format.parse(s);
			 result = Calendar.getInstance();
			 result.setTime(date);
		 } catch (ParseException e) {
			 e.printStackTrace();
		 }
		 return result;
	}
	
	public static Date parseDateTime(String text) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date result = null;
		try {
			result = format.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String formatDate(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String result = format.format(new Date(calendar.getTimeInMillis()));
		return result;
	}
	
	public static String formatDateTime(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result = format.format(new Date(calendar.getTimeInMillis()));
		return result;
	}

	/**
	 * Counts null or empty text as invalid, and also any text containing "0000" or "9999" anywhere
	 * in it.
	 */
	public static boolean isInvalidDate(String text) {
		return TextUtils.isEmpty(text)||text.indexOf("0000") != -1 || text.indexOf("9999") != -1;
	}
	
	public static Calendar toCalendarOrNow(String text) {
		Calendar calendar = Calendar.getInstance();
		long time = parseToMillis(text);
		calendar.setTimeInMillis(time == 0 ? System.currentTimeMillis() : time);
		return calendar;
	}
	
	/**
	 * Parses a full date-time and returns hour*60+minute, so a time part of 13:45:00 gives
	 * 13*60+45 = 825. Any failure returns 0, the same value as midnight.
	 */
	public static int getMinutesOfDay(String text) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int minutes = 0;
		try {
			calendar.setTime(format.parse(text));
			minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return minutes;
	}
	
	/**
	 * Levels 1 to 7 each return a fixed colour int; any other level returns 0.
	 */
	public static int getColorForLevel(int level) {
		switch (level) {
		case 1:
			return 0xFF47C8E8;
		case 2:
			return 0xFF55C28B;
		case 3:
			return 0xFFC2D762;
		case 4:
			return 0xFFF3997F;
		case 5:
			return 0xFFEA6868;
		case 6:
			return 0xFFDB8AB5;
		case 7:
			return 0xFF828EB6;
		}
		return 0;
	}

	/**
	 * Calendar numbers Sunday as 1 through Saturday as 7, so case 1 is the Sunday label and the
	 * default branch is never reached for a valid Calendar.
	 */
	public static String getChineseWeekday(Calendar calendar) {
		String weekday = null;
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			weekday = "日";
			break;
		case 2:
			weekday = "一";
			break;
		case 3:
			weekday = "二";
			break;
		case 4:
			weekday = "三";
			break;
		case 5:
			weekday = "四";
			break;
		case 6:
			weekday = "五";
			break;
		case 7:
			weekday = "六";
			break;
		default:
			break;
		}
		return weekday;

	}
}
