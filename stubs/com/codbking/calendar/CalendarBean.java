// Stand-in for codbking's CalendarBean: one day cell; moth is 1-based, mothFlag -1/0/1 for previous/this/next month.
package com.codbking.calendar;

public class CalendarBean {

    public int year;
    public int moth;
    public int day;
    public int mothFlag;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
