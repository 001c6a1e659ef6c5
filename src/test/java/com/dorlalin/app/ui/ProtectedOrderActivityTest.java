/*
 * Checks the paid-policy screens. In the seeded account's list, a row opens each of its two
 * policies' details by doc number. The detail screen built from one of those intents shows the
 * policy number, the dates, the coverage list and a call to 95511. ProtectedAdapter is also driven
 * directly with one vehicle parsed by Gson, and a fresh account shows the empty text.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.adpter.ProtectedAdapter;
import com.dorlalin.app.base.ProtectedInsure;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProtectedOrderActivityTest {

    /** The paid policies open a policy's details: number, dates, coverages, and the call to 95511. */
    @Test
    public void showsPolicyDetailsAndCalls95511() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        ProtectedOrderActivity activity = Robolectric.buildActivity(ProtectedOrderActivity.class).setup().get();
        View row = TestSupport.awaitRows((ListView) activity.findViewById(R.id.lv_protected_order), 1).getChildAt(0);
        row.findViewById(R.id.rl_strong).performClick();
        // rl_strong opens the doc number ending in 012 and rl_business the one ending in 011, the
        // same pair the order popup opens.
        assertEquals("TD2026091500012", TestSupport.nextStarted(ProtectedDetialActivity.class).getStringExtra("doc_num"));
        row.findViewById(R.id.rl_business).performClick();
        Intent business = TestSupport.nextStarted(ProtectedDetialActivity.class);
        assertEquals("TD2026091500011", business.getStringExtra("doc_num"));

        // The detail screen is built from the intent the row started, so it loads the 011 policy.
        ProtectedDetialActivity detail = Robolectric.buildActivity(ProtectedDetialActivity.class, business).setup().get();
        View screen = detail.getWindow().getDecorView();
        // Five coverage rows are awaited, and only the first is checked by name.
        View coverage = TestSupport.awaitRows((ListView) detail.findViewById(R.id.lv_risk_information), 5).getChildAt(0);
        assertEquals("保单号：PDAA202644010000087651", TestSupport.text(screen, R.id.tv_insure_number));
        assertEquals("2026-09-16", TestSupport.text(screen, R.id.tv_effective_date));
        assertEquals("2027-09-15", TestSupport.text(screen, R.id.tv_expiry_date));
        assertEquals("机动车损失保险", TestSupport.text(coverage, R.id.tv_carinsurance_name));

        TestSupport.assertCalls(detail.findViewById(R.id.rl_call), "95511");
    }

    /** A vehicle with one policy shows that policy alone. */
    @Test
    public void onePolicyVehicleShowsOneRow() {
        // Gson parses the unquoted JSON leniently; the vehicle carries a single 交强险 item and no
        // second policy.
        ProtectedInsure car = new Gson().fromJson("{car_num:'粤A12345',car_insure_items:[{doc_num:D1,product_name:'交强险',expiry_date:'2027-01-01'}]}", ProtectedInsure.class);
        View row = new ProtectedAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(car), R.layout.item_protected_order).getView(0, null, null);
        // The expiry date is shown in the strong row with the 到期 suffix added.
        assertEquals("2027-01-01到期", TestSupport.text(row, R.id.tv_strong_data));
        // With no second policy, the business row is hidden entirely (GONE), not just left blank.
        assertEquals(View.GONE, row.findViewById(R.id.rl_business).getVisibility());
    }

    /** An account without paid policies shows 暂无相关保单. */
    @Test
    public void noPolicyShowsEmptyView() throws Exception {
        // A fresh phone has no paid policies, so the list loads empty.
        TestSupport.login(TestSupport.newPhone());
        ProtectedOrderActivity activity = Robolectric.buildActivity(ProtectedOrderActivity.class).setup().get();
        TestSupport.awaitText(activity.getWindow().getDecorView(), R.id.tv_order, "暂无相关保单");
    }
}
