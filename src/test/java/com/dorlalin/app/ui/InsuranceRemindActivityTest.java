/*
 * Tests the insurance reminder list for the seeded account. One test taps a reminder and checks
 * both the detail page and the stored read value in the local PolicyNoticeDb. The other routes
 * HTTPS through a proxy port with no listener. It then reads the private page field by reflection
 * to check that failed pulls leave the list ready for the next pull.
 */
package com.dorlalin.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalin.app.BaseApp;
import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.db.PolicyNoticeDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InsuranceRemindActivityTest {

    /** The reminders newest first; a tapped one opens RemindDetailActivity, which shows it and saves it as read. */
    @Test
    public void tappedReminderIsShownAndSavedAsRead() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        // Clearing the local table first means the read value checked at the end can only come
        // from opening the detail page.
        BaseApp.getApp().getDb().delete(PolicyNoticeDb.class);
        final InsuranceRemindActivity activity = Robolectric.setupActivity(InsuranceRemindActivity.class);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.pullListView);
                // Waiting for all four seeded rows avoids clicking before the list is filled.
                return list != null && list.getCount() == 4;
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.pullListView);
        list.performItemClick(list.getChildAt(2), 2, 2);
        final RemindDetailActivity detail = Robolectric.buildActivity(RemindDetailActivity.class,
                TestSupport.nextStarted(RemindDetailActivity.class)).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2026-11-15 09:00:00".equals(((TextView) detail.findViewById(R.id.tv_data)).getText().toString());
            }
        });
        assertEquals("分期账单还款提醒", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // After the detail page opens, the row with id 2 must hold read value 2.
        assertEquals(2, BaseApp.getApp().getDb().findById(PolicyNoticeDb.class, 2).getRead());
    }

    /** A failed pull down or pull up closes its indicator, so the next pull fires; a failed pull up puts its page back. */
    @Test
    public void failedRefreshAndLoadMoreLetTheNextPullFire() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        final InsuranceRemindActivity activity = Robolectric.setupActivity(InsuranceRemindActivity.class);
        final Field page = InsuranceRemindActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        pullUntilPage(activity, page, 0, 0);
        // The proxy properties are cleared in finally so later tests in the same JVM reach the
        // network again.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1"); // nothing listens there: every request fails
        try {
            // A downward pull of 150 starts a refresh that fails.
            TestSupport.pull(activity.findViewById(R.id.pullToRefreshLayout), 150);
            for (int i = 0; i < 2; i++) {
                // Each round pulls up until page reaches 2, then waits without pulling until the
                // failure sets it back to 1. The second round only passes if the first failure
                // closed the indicator.
                pullUntilPage(activity, page, -150, 2);
                pullUntilPage(activity, page, 0, 1);
            }
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    private static void pullUntilPage(final InsuranceRemindActivity activity, final Field page, final float pull, final int value) throws Exception {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                View layout = activity.findViewById(R.id.pullToRefreshLayout);
                if (layout != null && pull != 0) {
                    TestSupport.pull(layout, pull);
                }
                // A value of 0 accepts any page, so only the layout's presence counts; otherwise
                // the pull is repeated on every poll until page equals value.
                return layout != null && (value == 0 || page.getInt(activity) == value);
            }
        });
    }
}
