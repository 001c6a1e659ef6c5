// Stand-in for CalendarListview's DayPickerView: a list (inflatable from XML) of the months from the current one
// to December of the controller's max year; tapping a day reports it through onDayOfMonthSelected.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DayPickerView extends ListView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(getContext(), controller));
    }

}
