// Stand-in for CalendarListview's SimpleMonthAdapter: one row per month (a "yyyy年M月" title, the weekday
// names, then the days as clickable TextViews whose text is the day number), from the current month to December
// of controller.getMaxYear(). Clicking a day calls onDayOfMonthSelected(year, zero-based month, day).
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class SimpleMonthAdapter extends BaseAdapter {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private final Context context;
    private final DatePickerController controller;
    private final int firstYear;
    private final int firstMonth;
    private final Calendar today = Calendar.getInstance();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        firstYear = today.get(Calendar.YEAR);
        firstMonth = today.get(Calendar.MONTH);
    }

    @Override
    public int getCount() {
        int months = (controller.getMaxYear() - firstYear) * 12 + (11 - firstMonth) + 1;
        return Math.max(0, months);
    }

    /** The first day of the month shown at position. */
    @Override
    public CalendarDay getItem(int position) {
        int m = firstMonth + position;
        return new CalendarDay(firstYear + m / 12, m % 12, 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout monthView = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        monthView.removeAllViews();
        monthView.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        monthView.setPadding(pad, pad, pad, pad);
        CalendarDay first = getItem(position);
        TextView title = new TextView(context);
        title.setText(first.year + "年" + (first.month + 1) + "月");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, pad);
        monthView.addView(title);
        LinearLayout header = newWeek(monthView);
        for (String name : WEEKDAYS) {
            TextView tv = newCell(header, name);
            tv.setTextColor(Color.GRAY);
        }
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(first.year, first.month, 1);
        int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = newWeek(monthView);
        for (int i = 0; i < lead; i++) week.addView(new View(context), cellParams());
        for (int day = 1; day <= days; day++) {
            if ((lead + day - 1) % 7 == 0 && day > 1) week = newWeek(monthView);
            TextView tv = newCell(week, String.valueOf(day));
            boolean isToday = first.year == today.get(Calendar.YEAR) && first.month == today.get(Calendar.MONTH)
                    && day == today.get(Calendar.DAY_OF_MONTH);
            tv.setTextColor(isToday ? Color.rgb(0x2d, 0x8c, 0xf0) : Color.rgb(0x33, 0x33, 0x33));
            tv.setClickable(true);
            tv.setOnClickListener(new DayClick(controller, first.year, first.month, day));
        }
        for (int i = (lead + days) % 7; i > 0 && i < 7; i++) week.addView(new View(context), cellParams());
        return monthView;
    }

    private LinearLayout newWeek(LinearLayout monthView) {
        LinearLayout week = new LinearLayout(context);
        week.setOrientation(LinearLayout.HORIZONTAL);
        monthView.addView(week, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return week;
    }

    private TextView newCell(LinearLayout week, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        tv.setPadding(0, dp(10), 0, dp(10));
        week.addView(tv, cellParams());
        return tv;
    }

    private LinearLayout.LayoutParams cellParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class DayClick implements View.OnClickListener {
        private final DatePickerController controller;
        private final int year;
        private final int month;
        private final int day;

        DayClick(DatePickerController controller, int year, int month, int day) {
            this.controller = controller;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            controller.onDayOfMonthSelected(year, month, day);
        }
    }

    /** A day: year, zero-based month, day of month. */
    public static class CalendarDay {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    /** The two ends of a selected range. */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
