/*
 * A Robolectric test of the Panchang screen against the stub server's "panchang" table. It checks
 * the list's row count and the first row's texts against the earliest stored day. It then checks
 * the calendar's dot markers for the current month, the next month and the previous month. daysOf
 * computes the expected day numbers from the stored rows, and marked reads the actual ones from
 * the calendar's cell views. The two are compared as sets.
 */
package com.rentalio.myjainshasan.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rentalio.myjainshasan.MainMenu;
import com.rentalio.myjainshasan.R;
import com.rentalio.myjainshasan.Screens;
import com.syrerix.MFCalendarView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

/** Panchang: the days with their times, and the calendar marking them month by month. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanchangTest {

    @Test
    public void daysAreListedWithTheirTimesAndMarkedMonthByMonth() throws Exception {
        List<Store.Row> days = Screens.server().store().table("panchang").all();
        // p_date is in yyyy-MM-dd form, so sorting the strings sorts by date; the earliest day is
        // expected in the list's first row.
        days.sort(Comparator.comparing(day -> day.s("p_date")));
        MainMenu home = Home.start().get();
        View screen = Home.open(home, "Panchang").getView();
        ListView list = screen.findViewById(R.id.lv_panchang);
        Screens.waitUntil(() -> list.getAdapter() != null);
        // Laying out the screen gives the list child views, so getChildAt(0) is not null.
        Screens.show(home);
        assertEquals(days.size(), list.getCount());
        View row = list.getChildAt(0);
        Store.Row day = days.get(0);
        assertEquals(day.s("p_title"), Home.text(row.findViewById(R.id.tv_tithi_name)));
        // This rebuilds the shown date from the stored one: it is parsed as yyyy-MM-dd and
        // formatted as dd MMM yyyy, with the month abbreviated in the default locale.
        String date = new SimpleDateFormat("dd MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(day.s("p_date")));
        assertEquals("Date : " + date, Home.text(row.findViewById(R.id.tv_date)));
        assertEquals("Navkarshi Time : " + day.s("navkarsi_time"), Home.text(row.findViewById(R.id.tv_navkarsho_time)));
        assertEquals("Chauvihar Time : " + day.s("chauvihar_time"), Home.text(row.findViewById(R.id.tv_chauvihar_time)));

        MFCalendarView calendar = screen.findViewById(R.id.mFCalendarView);
        YearMonth month = YearMonth.now();
        // Without this check, a month with no stored days would compare two empty sets and pass
        // without testing the markers.
        assertFalse(marked(calendar).isEmpty());
        assertEquals(daysOf(days, month), marked(calendar));
        // Each next or previous click moves the calendar by one month and redraws its marks.
        calendar.findViewById(com.syrerix.mfcalendarview.R.id.next).performClick();
        assertEquals(daysOf(days, month.plusMonths(1)), marked(calendar));
        calendar.findViewById(com.syrerix.mfcalendarview.R.id.previous).performClick();
        // Two clicks back from the next month land on the month before the current one.
        calendar.findViewById(com.syrerix.mfcalendarview.R.id.previous).performClick();
        assertEquals(daysOf(days, month.minusMonths(1)), marked(calendar));
    }

    /** The days of the month that have a panchang entry. */
    private static Set<Integer> daysOf(List<Store.Row> days, YearMonth month) {
        // A TreeSet keeps the day numbers sorted, so a failed comparison lists them in order.
        Set<Integer> out = new TreeSet<>();
        for (Store.Row day : days) {
            LocalDate date = LocalDate.parse(day.s("p_date"));
            // Only rows whose date falls in this exact year and month count, so the same day
            // number in another month is left out.
            if (YearMonth.from(date).equals(month)) {
                out.add(date.getDayOfMonth());
            }
        }
        return out;
    }

    /** The day numbers whose cell shows the event dot in the calendar's grid. */
    private static Set<Integer> marked(MFCalendarView calendar) {
        Set<Integer> out = new TreeSet<>();
        ViewGroup grid = calendar.findViewById(com.syrerix.mfcalendarview.R.id.gridview);
        // The walk starts at the grid's second child, so the first child row is never read.
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                View cell = week.getChildAt(c);
                // A cell must be visible and show its date_icon; visible cells without the icon
                // are days with no entry.
                if (cell.getVisibility() == View.VISIBLE
                        && cell.findViewById(com.syrerix.mfcalendarview.R.id.date_icon).getVisibility() == View.VISIBLE) {
                    // The cell's date text is parsed as the day number, so the set uses the same
                    // numbers as daysOf.
                    out.add(Integer.parseInt(Home.text(cell.findViewById(com.syrerix.mfcalendarview.R.id.date))));
                }
            }
        }
        return out;
    }
}
