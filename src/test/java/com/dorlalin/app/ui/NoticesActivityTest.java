/*
 * Checks that the two notice rows route on Login's static flag alone: set to true, they open their
 * lists; set to false, both open the login screen. No server login is made here.
 */
package com.dorlalin.app.ui;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.common.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticesActivityTest {

    /** The notice rows open the bulletins and reminders when logged in, the login screen when not. */
    @Test
    public void rowsOpenListsWhenLoggedInElseLogin() throws Exception {
        NoticesActivity activity = Robolectric.setupActivity(NoticesActivity.class);
        // The activity was created before the flag was set, so routing is decided at each click,
        // not when the screen is built.
        Login.setIsLogin(true);
        TestSupport.click(activity.findViewById(R.id.rl_system_notice));
        TestSupport.nextStarted(SystemNoticeActivity.class);
        TestSupport.click(activity.findViewById(R.id.rl_insurance_remind));
        TestSupport.nextStarted(InsuranceRemindActivity.class);

        Login.setIsLogin(false);
        TestSupport.click(activity.findViewById(R.id.rl_system_notice));
        TestSupport.nextStarted(LoginActivity.class);
        TestSupport.click(activity.findViewById(R.id.rl_insurance_remind));
        TestSupport.nextStarted(LoginActivity.class);
    }
}
