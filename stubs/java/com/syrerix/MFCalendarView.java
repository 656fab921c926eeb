// Stand-in for the MFCalendarView library (not served by any registry): a month grid using the given com.syrerix.mfcalendarview.R.
package com.syrerix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.mfcalendarview.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Shows one month (weeks start on Sunday), moves a month back or on with the header's buttons,
 * marks event days with a blue dot and today with a red one, and highlights the day tapped.
 */
public class MFCalendarView extends LinearLayout {

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Calendar month = Calendar.getInstance();
    private final LinearLayout grid;
    private final TextView title;
    private final Set<String> events = new HashSet<String>();
    private String selected;
    private onMFCalendarViewListener listener;

    public MFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mf_calendarview, this, true);
        grid = (LinearLayout) findViewById(R.id.gridview);
        title = (TextView) findViewById(R.id.title);
        selected = dayFormat.format(month.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        findViewById(R.id.previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        showMonth();
    }

    public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
        this.listener = listener;
    }

    /** Marks the given days (yyyy-MM-dd); entries that are not dates are skipped. */
    public void setEventsTithi(ArrayList<String> dates) {
        events.clear();
        for (String date : dates) {
            try {
                events.add(dayFormat.format(dayFormat.parse(date)));
            } catch (ParseException e) {
                // not a date: nothing to mark
            }
        }
        showMonth();
    }

    private void moveMonth(int by) {
        month.add(Calendar.MONTH, by);
        showMonth();
        if (listener != null) {
            String name = new SimpleDateFormat("MMMM", Locale.getDefault()).format(month.getTime());
            listener.onDisplayedMonthChanged(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR), name);
        }
    }

    private void showMonth() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String today = dayFormat.format(Calendar.getInstance().getTime());

        LinearLayout row = newRow();
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            View cell = inflater.inflate(R.layout.calendar_item, row, false);
            cell.setBackgroundColor(getResources().getColor(R.color.white));
            TextView label = (TextView) cell.findViewById(R.id.date);
            label.setText(weekdays[d]);
            label.setTextColor(getResources().getColor(R.color.blue));
            row.addView(cell);
        }

        Calendar day = (Calendar) month.clone();
        int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (blanks + days + 6) / 7 * 7;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = newRow();
            }
            View cell = inflater.inflate(R.layout.calendar_item, row, false);
            row.addView(cell);
            int number = i - blanks + 1;
            if (number < 1 || number > days) {
                cell.setVisibility(INVISIBLE);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, number);
            final String date = dayFormat.format(day.getTime());
            ((TextView) cell.findViewById(R.id.date)).setText(String.valueOf(number));
            cell.findViewById(R.id.date_icon).setVisibility(events.contains(date) ? VISIBLE : GONE);
            cell.findViewById(R.id.date_icon1).setVisibility(date.equals(today) ? VISIBLE : GONE);
            if (date.equals(selected)) {
                cell.setBackgroundResource(R.drawable.calendar_cel_selectl);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = date;
                    showMonth();
                    if (listener != null) {
                        listener.onDateChanged(date);
                    }
                }
            });
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }
}
