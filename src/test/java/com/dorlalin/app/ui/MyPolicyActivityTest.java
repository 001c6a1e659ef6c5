/*
 * Covers the reservations list. reserve() makes each reservation through the PolicyCarInsure form,
 * feeding it picker results directly, and reservations() opens a fresh MyPolicyActivity to read
 * the list the server returns. One test checks row order, the buy button's visibility by date, the
 * plate handed to BuyPolicy, and cancellation; the other checks an account with none.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPolicyActivityTest {

    /** The reservations made are listed; only one whose date has come offers buying (BuyPolicy with its plate); cancel removes it on the server. */
    @Test
    public void listsBuysAndCancelsReservations() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        Calendar today = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.YEAR, 1);
        // The year-later reservation is made first, yet it is expected in the second row, so the
        // list does not follow creation order.
        reserve("B54321", later, phone);
        reserve("A12345", today, phone);

        ListView list = reservations(2);
        View due = list.getChildAt(0);
        // The plate appears with the province prefix that reserve() sent as shortName.
        assertEquals("沪A12345", TestSupport.text(due, R.id.tv_car_number));
        // %tF zero-pads month and day (month 3 prints as 03), while reserve() sent them unpadded,
        // so the list is expected to show the padded form.
        assertEquals(String.format("%tF", today), TestSupport.text(due, R.id.tv_data));
        assertEquals(View.VISIBLE, due.findViewById(R.id.tv_go_buy).getVisibility());
        // The row that isn't due keeps its buy button INVISIBLE, not GONE, so its space in the row
        // layout stays.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_go_buy).getVisibility());

        due.findViewById(R.id.tv_go_buy).performClick();
        assertEquals("沪A12345", TestSupport.nextStarted(BuyPolicyActivity.class).getStringExtra("carNumber"));

        // Cancelling asks for confirmation; tv_sure in the latest dialog confirms it.
        due.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.awaitRows(list, 1);
        // A new screen is opened so the remaining row is read from the server's list, not only
        // from the adapter that dropped the cancelled one.
        assertEquals("沪B54321", TestSupport.text(reservations(1).getChildAt(0), R.id.tv_car_number));
    }

    /** No reservations show the empty view. */
    @Test
    public void noReservationShowsEmptyView() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        MyPolicyActivity activity = Robolectric.buildActivity(MyPolicyActivity.class).setup().get();
        TestSupport.awaitText(activity.getWindow().getDecorView(), R.id.tv_order, "亲！您还没有预约哦！！！");
    }

    private static void reserve(String plate, Calendar date, String phone) throws Exception {
        PolicyCarInsureActivity activity = Robolectric.buildActivity(PolicyCarInsureActivity.class).setup().get();
        TestSupport.click(activity.findViewById(R.id.rl_input_city));
        // The city picker never runs; its result is handed straight to the form with code 200 and
        // the cityName and shortName extras the form reads.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 200,
                new Intent().putExtra("cityName", "上海").putExtra("shortName", "沪"));
        TestSupport.click(activity.findViewById(R.id.rl_input_calendar));
        // The date result uses code 100 and an unpadded year-month-day string, with MONTH + 1
        // because Calendar counts months from 0.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 100,
                new Intent().putExtra("date", String.format("%d-%d-%d", date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))));
        ((EditText) activity.findViewById(R.id.et_car_number)).setText(plate);
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        TestSupport.click(activity.findViewById(R.id.btn_insure));
        // Reaching FinishPolicyActivity is the only sign reserve() waits for that the reservation
        // was accepted.
        TestSupport.awaitStarted(FinishPolicyActivity.class);
    }

    private static ListView reservations(int rows) throws Exception {
        MyPolicyActivity activity = Robolectric.buildActivity(MyPolicyActivity.class).setup().get();
        return TestSupport.awaitRows((ListView) activity.findViewById(R.id.lv_policy), rows);
    }
}
