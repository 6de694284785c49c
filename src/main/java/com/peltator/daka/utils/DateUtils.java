package com.peltator.daka.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dates as text are yyyy-MM-dd: record keys, the date fields on screen and strToDate all use it.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static Date getNow() {
        return new Date();
    }

    /**
     * Today at 00:00.
     */
    public static Date getNowDateShort() {
        return strToDate(getStringToday());
    }

    public static String getStringToday() {
        return dateToStr(getNow());
    }

    /**
     * Null for a null date, so callers can fall back with ?:.
     */
    public static String dateToStr(Date date) {
        return dateToStr(date, DATE_PATTERN);
    }

    public static String dateToStr(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Null when the text is not a date of that pattern.
     */
    public static Date strToDate(String str) {
        return strToDate(str, DATE_PATTERN);
    }

    public static Date strToDate(String str, String pattern) {
        return new SimpleDateFormat(pattern).parse(str, new ParsePosition(0));
    }

    /**
     * The day that lies the given number of days after date, both yyyy-MM-dd.
     */
    public static String getNextDay(String date, String days) {
        return addDays(date, Integer.parseInt(days));
    }

    public static String getPreDay(String date, int days) {
        return addDays(date, -days);
    }

    private static String addDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strToDate(date));
        calendar.add(Calendar.DATE, days);
        return dateToStr(calendar.getTime());
    }

    /**
     * Whole calendar days from the first date to the second, whatever their times of day: today
     * to today+29 gives "29".
     */
    public static String getDiffDay(Date from, Date to) {
        long diff = strToDate(dateToStr(to)).getTime() - strToDate(dateToStr(from)).getTime();
        return String.valueOf(Math.round((double) diff / DAY_MILLIS));
    }

    /**
     * 0 for Monday up to 6 for Sunday.
     */
    public static int getWeekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * How many days from start, inclusive, to end, exclusive, fall on one of the weekdays
     * (getWeekDay numbers as strings).
     */
    public static int calLeaveDays(Date start, Date end, List<String> weekdays) {
        int count = 0;
        Calendar day = Calendar.getInstance();
        day.setTime(strToDate(dateToStr(start)));
        Date last = strToDate(dateToStr(end));
        while (day.getTime().before(last)) {
            if (weekdays.contains(String.valueOf(getWeekDay(day.getTime())))) {
                count++;
            }
            day.add(Calendar.DATE, 1);
        }
        return count;
    }
}
