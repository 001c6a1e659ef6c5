/*
 * Drives the instalment bill screens under Robolectric against the account data the server
 * returns. Text is awaited because the bills arrive asynchronously. Each BillDetailActivity that
 * StagePayActivity starts is read back from the recorded start and built by hand, since
 * Robolectric only records started activities. The second test sends HTTPS to a dead proxy only
 * inside try/finally.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class StagePayActivityTest {

    /** The account's latest bill shows its current unpaid period; history marks the paid periods and opens one as paid; only a paid current period shows the mark, which opens its detail. */
    @Test
    public void showsCurrentPeriodAndHistory() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        // Tag 1 asks for the logged-in account's own bill; the second test passes tag 2 with a
        // doc_num for one policy's bill.
        StagePayActivity activity = Robolectric.buildActivity(StagePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StagePayActivity.class).putExtra("tag", 1)).setup().get();
        View screen = activity.getWindow().getDecorView();
        TestSupport.awaitText(screen, R.id.current_bill, "(4/12)");
        assertEquals("2026-12-20", TestSupport.text(screen, R.id.tv_bill_date));
        assertEquals("未还请", TestSupport.text(screen, R.id.tv_have_pay));
        // For the seeded account the current period (4/12) is unpaid, so iv_gou, the mark that
        // opens a paid current period, stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_gou).getVisibility());

        TestSupport.click(activity.findViewById(R.id.tv_bill_history));
        View pop = TestSupport.popup();
        // In the history popup a paid period is drawn in rgb(255, 111, 79): period 3 is paid,
        // while period 4, the current unpaid one, is not.
        assertEquals(Color.rgb(255, 111, 79), ((TextView) pop.findViewById(R.id.tv_3)).getCurrentTextColor());
        assertNotEquals(Color.rgb(255, 111, 79), ((TextView) pop.findViewById(R.id.tv_4)).getCurrentTextColor());
        pop.findViewById(R.id.tv_3).performClick();
        Intent history = TestSupport.nextStarted(BillDetailActivity.class);
        assertEquals("history_query", history.getStringExtra("pay_state"));
        // The recorded intent becomes a real BillDetailActivity here; with history_query it shows
        // period 3 as paid, with its ￥321.7 amount and the stamp.
        View paid = Robolectric.buildActivity(BillDetailActivity.class, history).setup().get().getWindow().getDecorView();
        TestSupport.awaitText(paid, R.id.tv_have_pay_amount, "￥321.7");
        assertEquals("(3/12)", TestSupport.text(paid, R.id.current_bill));
        assertEquals("已还清", TestSupport.text(paid, R.id.tv_have_pay));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_have_pay).getVisibility());

        // The second account's bill has all 12 periods paid, which switches the current period to
        // the paid case.
        TestSupport.login("13800138001");
        StagePayActivity allPaid = Robolectric.buildActivity(StagePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StagePayActivity.class).putExtra("tag", 1)).setup().get();
        TestSupport.awaitText(allPaid.getWindow().getDecorView(), R.id.current_bill, "(12/12)");
        assertEquals(View.VISIBLE, allPaid.findViewById(R.id.iv_gou).getVisibility());
        TestSupport.click(allPaid.findViewById(R.id.iv_gou));
        Intent current = TestSupport.nextStarted(BillDetailActivity.class);
        assertEquals("finish", current.getStringExtra("pay_state"));
        View detail = Robolectric.buildActivity(BillDetailActivity.class, current).setup().get().getWindow().getDecorView();
        TestSupport.awaitText(detail, R.id.tv_period_amount, "￥321.7");
        assertEquals("(12/12)", TestSupport.text(detail, R.id.current_bill));
        assertEquals("已还清", TestSupport.text(detail, R.id.tv_have_pay));
    }

    /** An unpaid period shows 未还清 and ￥ 0 without the stamp; tag 2 asks for that policy's bill, and one without a bill shows 暂无相关账单; history without a bill does nothing. */
    @Test
    public void unpaidPeriodAndPolicyWithoutBill() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        // BillDetailActivity is started directly for period 5 of a policy; an unpaid period shows
        // "￥ 0" with a space, unlike the "￥321.7" of a paid one.
        View unpaid = Robolectric.buildActivity(BillDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra("history_periods", 5).putExtra("doc_num", "TD2026091500011").putExtra("pay_state", "history_query"))
                .setup().get().getWindow().getDecorView();
        TestSupport.awaitText(unpaid, R.id.tv_have_pay, "未还清");
        assertEquals("￥ 0", TestSupport.text(unpaid, R.id.tv_have_pay_amount));
        assertEquals(View.INVISIBLE, unpaid.findViewById(R.id.iv_have_pay).getVisibility());

        View none = Robolectric.buildActivity(StagePayActivity.class, new Intent(RuntimeEnvironment.getApplication(), StagePayActivity.class)
                .putExtra("tag", 2).putExtra("doc_num", "TD2026091500012")).setup().get().getWindow().getDecorView();
        TestSupport.awaitText(none, R.id.tv_order, "暂无相关账单");

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1"); // nothing listens there: the bill request fails
        try {
            // The request fails, so the activity has no bill; the wait lets its latest dialog
            // close before the history tap, and the test passes as long as that tap throws
            // nothing.
            StagePayActivity failed = Robolectric.buildActivity(StagePayActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), StagePayActivity.class).putExtra("tag", 1)).setup().get();
            TestSupport.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            TestSupport.click(failed.findViewById(R.id.tv_bill_history));
        } finally {
            // Cleared in finally so that later requests in the same JVM reach the server again,
            // even if a step above throws.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
