/*
 * Drives AboutUsActivity under Robolectric along two separate paths: the share panel, a
 * PopupWindow closed from its own dismiss icon, and the update check. The update check's
 * AlertDialog only appears after the server answers, so the test polls for it rather than
 * asserting right after the click.
 */
package com.dorlalin.app.ui;

import android.app.AlertDialog;
import android.widget.PopupWindow;

import com.dorlalin.app.BaseApp;
import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /** ll_share_share shows the share panel that iv_dismiss closes; ll_updata shows the server's update dialog. */
    @Test
    public void sharePanelAndUpdateDialog() throws Exception {
        // setIsClick is a static call, so its value outlives a single test; setting it before the
        // activity is built keeps the clicks below from depending on earlier tests.
        BaseApp.setIsClick(false);
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        TestSupport.click(activity.findViewById(R.id.ll_share_share));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.iv_dismiss).performClick();
        assertFalse(panel.isShowing());

        TestSupport.click(activity.findViewById(R.id.ll_updata));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        // Only the message prefix is checked, version 2 followed by a newline, so the rest of the
        // dialog text may change.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("新版本号:2\n"));
    }
}
