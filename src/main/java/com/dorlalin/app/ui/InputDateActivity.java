/*
 * Shows a scrolling calendar and returns the tapped day to the caller. The activity registers
 * itself as the picker's controller. A single-day pick is formatted as year-month-day and sent
 * back with result code 100, and range selections are ignored.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_input_date)
public class InputDateActivity extends BaseActivity implements DatePickerController {
    @ViewInject(R.id.pickerView)
    DayPickerView pickerView;

    @Override
    protected void initViewsAndEvents() {
        pickerView.setController(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public int getMaxYear() {
        // The calendar offers years up to 2049.
        return 2049;
    }

    @Override
    public void onDayOfMonthSelected(int selectedYear, int selectedMonth, int selectedDay) {
        Intent intentOrder = new Intent();
        // The picker's month arrives zero-based, so one is added. No field is zero-padded, so
        // single-digit months and days stay one digit in the string.
        int month = selectedMonth + 1;
        String date = selectedYear + "-" + month + "-" + selectedDay;
        intentOrder.putExtra("date", date);
        setResult(100, intentOrder);
        finish();
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }
}
