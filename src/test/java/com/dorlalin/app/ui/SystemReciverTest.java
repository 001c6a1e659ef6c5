/*
 * Sends JPush's notification-opened broadcast with a JSON extra and checks which detail activity
 * the receiver starts. push_type 02 leads to RemindDetailActivity with extra id and 01 to
 * SystemDetailActivity with extra intentId, the JSON string id arriving as an int.
 */
package com.dorlalin.app.ui;

import android.content.Intent;

import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemReciverTest {

    /** An opened push of type 02 opens that reminder's details, of type 01 that bulletin's details. */
    @Test
    public void openedPushOpensReminderOrBulletinDetails() {
        opened("{\"push_type\":\"02\",\"id\":\"3\"}");
        assertEquals(3, TestSupport.nextStarted(RemindDetailActivity.class).getIntExtra("id", -1));
        opened("{\"push_type\":\"01\",\"id\":\"13\"}");
        assertEquals(13, TestSupport.nextStarted(SystemDetailActivity.class).getIntExtra("intentId", -1));
    }

    private static void opened(String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.dorlalin.app").putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling the main looper delivers the broadcast, so the receiver has run before the next
        // started activity is read.
        ShadowLooper.idleMainLooper();
    }
}
