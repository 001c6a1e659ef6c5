/*
 * Scrolls the home page inside MainActivity and checks the alpha of the title bar and the banner
 * text at two scroll offsets, one where the banner is still partly visible and one where it is
 * fully gone.
 */
package com.dorlalin.app.ui.fragment;

import android.widget.ScrollView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Scrolling the home page fades the title in (y/355) and the banner text out (0.8 - y/355, not below 0). */
    @Test
    public void scrollFadesTitleInAndMessageOut() throws Exception {
        MainActivity main = TestSupport.startMain();
        ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollView_home);
        // At y = 71 the title gets 71/355 = 0.2 and the message 0.8 - 0.2 = 0.6; the scrollY check
        // shows the content is tall enough for the scroll to hold.
        scroll.scrollTo(0, 71);
        assertEquals(71, scroll.getScrollY());
        assertEquals(0.2f, main.findViewById(R.id.rl_title).getAlpha(), 0.001f);
        assertEquals(0.6f, main.findViewById(R.id.tv_msg).getAlpha(), 0.001f);
        // At y = 320 the title gets 320/355 ≈ 0.901; 0.8 - 0.901 is negative, so the message alpha
        // is exactly 0.
        scroll.scrollTo(0, 320);
        assertEquals(320, scroll.getScrollY());
        assertEquals(320 / 355f, main.findViewById(R.id.rl_title).getAlpha(), 0.001f);
        assertEquals(0f, main.findViewById(R.id.tv_msg).getAlpha(), 0f);
    }
}
