// Stand-in for the MFCalendarView library (not served by any registry): told about month changes and chosen days.
package com.syrerix;

public interface onMFCalendarViewListener {
    /** month is 1 to 12, monthStr its name. */
    void onDisplayedMonthChanged(int month, int year, String monthStr);

    /** date as yyyy-MM-dd. */
    void onDateChanged(String date);
}
