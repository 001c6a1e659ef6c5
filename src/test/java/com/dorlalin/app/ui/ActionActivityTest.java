package com.dorlalin.app.ui;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    /** The home banner opens the activity page; its call row dials 4000000000 and its change row opens the fuel page. */
    @Test
    public void bannerPageCallsAndOpensFuelPage() throws Exception {
        MainActivity main = TestSupport.startMain();
        TestSupport.click(main.findViewById(R.id.iv_banner));
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                TestSupport.nextStarted(ActionActivity.class)).setup().get();
        TestSupport.assertCalls(activity.findViewById(R.id.ll_action_call), "4000000000");
        TestSupport.click(activity.findViewById(R.id.ll_action_change));
        TestSupport.nextStarted(OilActivity.class);
    }
}
