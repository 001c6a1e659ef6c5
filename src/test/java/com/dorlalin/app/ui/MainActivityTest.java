/*
 * Checks MainActivity start-up. The in-memory login is cleared after a real login, so the activity
 * must restore it from what was saved. The splash is hidden after two seconds of looper time, and
 * switching to the me tab loads the wealth summary.
 */
package com.dorlalin.app.ui;

import android.view.View;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.common.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Splash for 2 s, then the tabs; the saved login is restored; a tab change fetches the wealth summary. */
    @Test
    public void startRestoresLoginAndFetchesWealthOnTabChange() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        String token = Login.getToken();
        // With isLogin and the token wiped here, the assertions after setup only pass if
        // MainActivity restores them itself.
        Login.setIsLogin(false);
        Login.setToken(null);

        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Login.isLogin());
        assertEquals(token, Login.getToken());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_splan).getVisibility());
        // Advancing the main looper by 2 s runs the delayed step that hides the splash and shows
        // the tab bar.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_splan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_rg_tab).getVisibility());

        activity.findViewById(R.id.rb_me).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 249.99 equals three periods of 83.33, as checked in ManagerMoneyActivityTest; an
                // AlertDialog must also have appeared before the wait ends.
                return "249.99".equals(((TextView) activity.findViewById(R.id.tv_money)).getText().toString())
                        && ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
    }
}
