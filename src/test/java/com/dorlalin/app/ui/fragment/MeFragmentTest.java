/*
 * Checks the Me tab's logout and push toggle inside MainActivity. Logout is proven on both ends:
 * the saved login and phone preferences are cleared, and the old token, put back into Login, is
 * refused by the server. serverTakesToken detects that refusal through MyBankCardActivity
 * finishing.
 */
package com.dorlalin.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.ui.LoginActivity;
import com.dorlalin.app.ui.MainActivity;
import com.dorlalin.app.ui.MyBankCardActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /** Logout from Me clears the saved login and the server no longer takes the old token. */
    @Test
    public void logoutClearsLoginAndEndsToken() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        // The token is kept so it can be restored after logout and replayed against the server.
        String token = Login.getToken();
        assertTrue(serverTakesToken());
        MainActivity activity = openMe();
        assertEquals("退出登录", TestSupport.text(activity.getWindow().getDecorView(), R.id.me_logout));
        TestSupport.click(activity.findViewById(R.id.me_logout));
        // Logout asks for confirmation first; tv_sure confirms it, and the wait lasts until that
        // dialog has closed.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertFalse(Login.isLogin());
        SharedPreferences preferences = activity.getSharedPreferences("phoneNumber", Context.MODE_PRIVATE);
        // The defaults passed here differ from the expected values, so these asserts prove that
        // isSave and phone were written, not merely absent.
        assertFalse(preferences.getBoolean("isSave", true));
        assertEquals("", preferences.getString("phone", null));

        Login.setToken(token);
        assertFalse(serverTakesToken());
        // A LoginActivity start must have been recorded by this point.
        TestSupport.nextStarted(LoginActivity.class);
    }

    /** The push toggle in Me switches Login.isPush(). */
    @Test
    public void pushToggleSwitchesPush() throws Exception {
        MainActivity activity = openMe();
        View toggle = activity.findViewById(R.id.me_message_notify);
        // Push starts on, so the first click turns it off and the second turns it back on.
        toggle.performClick();
        assertFalse(Login.isPush());
        toggle.performClick();
        assertTrue(Login.isPush());
    }

    /** MyBankCardActivity asks the server with Login's token and goes to login on a 401. */
    private static boolean serverTakesToken() throws Exception {
        // The server took the token only if MyBankCardActivity is still open rather than finishing
        // on a 401.
        return !MyBankCardActivityTest.open().isFinishing();
    }

    private static MainActivity openMe() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // Clicking the rb_me tab and idling lets the Me fragment show before its views are looked
        // up.
        activity.findViewById(R.id.rb_me).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
