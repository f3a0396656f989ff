/*
 * Short-lived record that buildCells makes for each grid position: the date fields plus type,
 * where 0 marks the shown month and buildCells uses -1 for leading and 1 for trailing days.
 */
package com.quaranor.job1001.calendar;

class DayCell
{

    final CalendarView view;
    public int day;
    public int month;
    public int type;
    public int year;

    /**
     * Without a type argument, the type is -1.
     */
    public DayCell(CalendarView view, int year, int month, int day) 
    {
        this(view, year, month, day, -1);
    }

    public DayCell(CalendarView view, int year, int month, int day, int type)
    {
    	this.view = view;

        this.year = year;
        this.month = month;
        this.day = day;
        this.type = type;
    }
}
