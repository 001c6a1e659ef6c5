/*
 * Checks that each call entry on EmergencyTelActivity dials its own number: one fixed button, then
 * the road-help rows in layout order, each paired by index with the expected list.
 */
package com.dorlalin.app.ui;

import android.widget.LinearLayout;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmergencyTelActivityTest {

    /** A number button and each road-help row ask to call their own number, and 呼叫 dials it. */
    @Test
    public void buttonsAndRoadHelpRowsDialTheirOwnNumber() throws Exception {
        EmergencyTelActivity activity = Robolectric.setupActivity(EmergencyTelActivity.class);
        TestSupport.assertCalls(activity.findViewById(R.id.emergency_tel_122), "122");

        String[] roadHelp = {"400-818-1010", "95518", "95500", "95105988", "400-810-8208"};
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.emergency_road_help);
        // Comparing the child count first makes an added or missing row fail here instead of
        // shifting every later pairing.
        assertEquals(roadHelp.length, rows.getChildCount());
        for (int i = 0; i < roadHelp.length; i++) {
            TestSupport.assertCalls(rows.getChildAt(i), roadHelp[i]);
        }
    }
}
