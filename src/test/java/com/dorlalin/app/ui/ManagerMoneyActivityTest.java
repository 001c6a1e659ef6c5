/*
 * Tests the wealth screen for the seeded account and for a new one. open starts the activity and
 * waits until tv_total shows the expected total, since that figure arrives asynchronously. history
 * clicks through to HistoryDetialActivity and builds it from the intent that the click started.
 * The chart data is read directly from the activity's xVals and yVals lists.
 */
package com.dorlalin.app.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManagerMoneyActivityTest {

    /** The totals, a 12-period chart of the seeded incomes, the history list and the explanation page. */
    @Test
    public void wealthShowsTotalsChartHistoryAndExplanation() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        ManagerMoneyActivity activity = open("累计金额:20249.99");
        assertEquals(12, activity.xVals.size());
        for (int i = 0; i < 12; i++) {
            assertEquals((i + 1) + "期", activity.xVals.get(i));
            // Only the first three periods carry income, 83.33 each, which adds up to 249.99, and
            // later periods are zero. The values are floats, so they are compared within 0.001.
            assertEquals(i < 3 ? 83.33f : 0f, activity.yVals.get(i).getVal(), 0.001f);
        }
        final ListView history = (ListView) history(activity).findViewById(R.id.listview);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three history rows are expected for the seeded account.
                return history.getCount() == 3;
            }
        });
        TestSupport.click(activity.findViewById(R.id.tv_manger_explian));
        TestSupport.nextStarted(EarningsExplainActivity.class);
    }

    /** A new account without periods gets 12 zero points, and its empty history shows 暂无相关明细. */
    @Test
    public void newAccountGetsTwelveZeroPointsAndNoHistory() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        ManagerMoneyActivity activity = open("累计金额:0.00");
        assertEquals(12, activity.yVals.size());
        for (int i = 0; i < 12; i++) {
            // Each of the 12 points must still carry its own x index, 0 to 11, even when the
            // account has no periods.
            assertEquals(i, activity.yVals.get(i).getXIndex());
            assertEquals(0f, activity.yVals.get(i).getVal(), 0f);
        }
        final HistoryDetialActivity history = history(activity);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView empty = (TextView) history.findViewById(R.id.tv_order);
                return empty != null && "暂无相关明细".equals(empty.getText().toString());
            }
        });
    }

    private static ManagerMoneyActivity open(final String total) throws Exception {
        final ManagerMoneyActivity activity = Robolectric.setupActivity(ManagerMoneyActivity.class);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.equals(((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
            }
        });
        return activity;
    }

    private static HistoryDetialActivity history(ManagerMoneyActivity activity) throws Exception {
        TestSupport.click(activity.findViewById(R.id.tv_history_detial));
        return Robolectric.buildActivity(HistoryDetialActivity.class, TestSupport.nextStarted(HistoryDetialActivity.class)).setup().get();
    }
}
