/*
 * Pages through the bulletin list with pull gestures and checks that opening a bulletin stores it
 * as read. rowsAfter can pull the layout first, then idles until the list holds the expected row
 * count, so each step waits for its asynchronous page.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlalin.app.BaseApp;
import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.db.SystemNoticeDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest {

    /** Bulletins by pages of 10, a pull up loads the rest, a pull down refreshes to page 1, a tapped one is saved as read. */
    @Test
    public void bulletinsLoadMoreRefreshAndSaveReadDetail() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        // Emptying the stored notices first means the read flag checked at the end can only come
        // from this tap.
        BaseApp.getApp().getDb().delete(SystemNoticeDb.class);
        final SystemNoticeActivity activity = Robolectric.setupActivity(SystemNoticeActivity.class);
        rowsAfter(activity, 0, 10);
        ListView list = (ListView) activity.findViewById(R.id.pullListView);
        list.setSelection(9);
        // A pull up from the last row loads page 2, which holds 3 more bulletins for 13 in all;
        // the pull down from the top then brings back page 1's 10.
        rowsAfter(activity, -150, 13);
        list.setSelection(0);
        rowsAfter(activity, 150, 10);

        // The first row is the bulletin with id 13, which is passed on as intentId.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = TestSupport.nextStarted(SystemDetailActivity.class);
        assertEquals(13, open.getIntExtra("intentId", -1));
        final SystemDetailActivity detail = Robolectric.buildActivity(SystemDetailActivity.class, open).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "年末续保优惠活动".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        // The tapped bulletin is now stored with read set to 2.
        assertEquals(2, BaseApp.getApp().getDb().findById(SystemNoticeDb.class, 13).getRead());
    }

    private static void rowsAfter(final SystemNoticeActivity activity, float pull, final int rows) throws Exception {
        if (pull != 0) {
            // Idling first lets pending layout and posted work finish, so the pull acts on the
            // current list; a negative pull goes up and loads more, a positive one refreshes.
            ShadowLooper.idleMainLooper();
            TestSupport.pull(activity.findViewById(R.id.pullToRefreshLayout), pull);
        }
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.pullListView);
                return list != null && list.getCount() == rows;
            }
        });
    }
}
