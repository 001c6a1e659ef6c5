// Stand-in for CalendarListview's SimpleMonthAdapter: one row per month (a "yyyy年M月" title, then the days as
// clickable TextViews whose text is the day number, seven a week), from the current month to December of
// controller.getMaxYear(). Clicking a day calls onDayOfMonthSelected(year, zero-based month, day).
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class SimpleMonthAdapter extends BaseAdapter {
    private final Context context;
    private final DatePickerController controller;
    private final int firstYear;
    private final int firstMonth;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR);
        firstMonth = today.get(Calendar.MONTH);
    }

    @Override
    public int getCount() {
        return (controller.getMaxYear() - firstYear) * 12 + 12 - firstMonth;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new month of plain TextViews on each call and ignores convertView; the library's
     * adapter returns its own drawn month view instead.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int year = firstYear + (firstMonth + position) / 12;
        final int month = (firstMonth + position) % 12;
        LinearLayout monthView = new LinearLayout(context);
        monthView.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(year + "年" + (month + 1) + "月");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 20, 0, 20);
        monthView.addView(title);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int lead = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < (lead + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                monthView.addView(week);
            }
            final int day = cell - lead + 1;
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 20, 0, 20);
            if (day >= 1 && day <= days) {
                dayView.setText(String.valueOf(day));
                dayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.onDayOfMonthSelected(year, month, day);
                    }
                });
            }
            week.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return monthView;
    }

    /** A day of the calendar. */
    public static class CalendarDay {
    }

    /** The two ends of a selected range. */
    public static class SelectedDays<K> {
    }
}
