/*
 * Tests the order tabs of OrderManagerActivity. open() passes the tab index in the "order" extra,
 * and rows() finds a tab's fragment view and waits for a row count in its list. One test makes an
 * unpaid order through BuyPolicy and cancels it. Two use the seeded account's paid order, and one
 * drives AllOrderAdapter directly with rows parsed by Gson. In cancelsUnpaidOrder each controller
 * is destroyed before the next is opened.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.adpter.AllOrderAdapter;
import com.dorlalin.app.bean.OrderInfo;
import com.dorlalin.app.ui.fragment.AllOrderFragment;
import com.dorlalin.app.ui.fragment.OrderFinishFragment;
import com.dorlalin.app.ui.fragment.OrderNotFinishFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    /** An unpaid order is listed in its tab and cancelled, also on the server; empty lists then show item_no_order. */
    @Test
    public void cancelsUnpaidOrder() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        BuyPolicyActivity buy = Robolectric.buildActivity(BuyPolicyActivity.class).setup().get();
        ((EditText) buy.findViewById(R.id.et_name)).setText("李四");
        ((EditText) buy.findViewById(R.id.et_id)).setText("440106198503151234");
        ((EditText) buy.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) buy.findViewById(R.id.et_car_number)).setText("C88888");
        TestSupport.click(buy.findViewById(R.id.buy_policy));
        // The order number is taken from the "data" extra of the page that buying starts, so it
        // can be matched in the list.
        String orderNum = TestSupport.awaitStarted(ZhongAnH5Activity.class).getStringExtra("data");

        // Tab index 1 is the tab whose OrderNotFinishFragment rows() reads below.
        ActivityController<OrderManagerActivity> orders = open(1);
        ListView list = rows(orders, OrderNotFinishFragment.class, 1);
        assertEquals(orderNum, TestSupport.text(list.getChildAt(0), R.id.tv_order_id));
        // On an unpaid row, tv_pay is the button that cancels, after a confirmation dialog.
        list.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Waiting for zero rows checks that the list dropped the cancelled order before the toast
        // is read.
        TestSupport.awaitRows(list, 0);
        assertEquals("亲，订单已取消！", ShadowToast.getTextOfLatestToast());
        orders.destroy();

        // Tab 0 is opened in a new activity, so both the all-orders and unpaid tabs load again
        // from the server and must show the empty text.
        orders = open(0);
        TestSupport.awaitText(TestSupport.fragmentView(orders.get(), AllOrderFragment.class), R.id.tv_order, "暂无相关订单");
        TestSupport.awaitText(TestSupport.fragmentView(orders.get(), OrderNotFinishFragment.class), R.id.tv_order, "暂无相关订单");
        orders.destroy();
    }

    /** The paid order's policy button pops both policies, each opening its details; 分期账单 opens the instalment policy's bill. */
    @Test
    public void paidOrderOpensPoliciesAndBill() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        ActivityController<OrderManagerActivity> orders = open(2);
        View row = rows(orders, OrderFinishFragment.class, 1).getChildAt(0);
        // The order and policy numbers below are the seeded account's data.
        assertEquals("CB20260915102135", TestSupport.text(row, R.id.tv_order_id));
        row.findViewById(R.id.tv_pay).performClick();
        // On a paid row, tv_pay opens a popup instead, with one entry per policy.
        View pop = TestSupport.popup();
        pop.findViewById(R.id.tv_business_insurance).performClick();
        assertEquals("TD2026091500011", TestSupport.nextStarted(ProtectedDetialActivity.class).getStringExtra("doc_num"));
        pop.findViewById(R.id.tv_strong_insurance).performClick();
        assertEquals("TD2026091500012", TestSupport.nextStarted(ProtectedDetialActivity.class).getStringExtra("doc_num"));

        // On a paid row, tv_cancle carries the instalment label.
        assertEquals("分期账单", TestSupport.text(row, R.id.tv_cancle));
        row.findViewById(R.id.tv_cancle).performClick();
        Intent bill = TestSupport.nextStarted(StagePayActivity.class);
        // The default of -1 makes a missing tag fail instead of matching by chance.
        assertEquals(2, bill.getIntExtra("tag", -1));
        // The bill is for the policy ending in 011, the one the business insurance entry opened.
        assertEquals("TD2026091500011", bill.getStringExtra("doc_num"));
        orders.destroy();
    }

    /** Leaving the orders while each tab loads and coming back shows them. */
    @Test
    public void stoppedWhileLoadingShowsOrdersOnReturn() throws Exception {
        TestSupport.login(TestSupport.SEEDED_PHONE);
        ActivityController<OrderManagerActivity> orders = open(1);
        ViewPager pager = (ViewPager) orders.get().findViewById(R.id.vp_order);
        // With smoothScroll false each tab switch happens at once; visiting 0, then 2, then back
        // to 1 lets each tab start its load.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        // The whole stop and restart cycle runs while those loads may still be pending, and the
        // tabs must still fill afterwards.
        orders.pause().stop().restart().resume();
        rows(orders, AllOrderFragment.class, 1);
        rows(orders, OrderFinishFragment.class, 1);
    }

    /** A row of another status, recycled from an unpaid order's row, keeps no cancel button. */
    @Test
    public void otherStatusRowDropsCancel() {
        // Gson parses this leniently, so unquoted keys and values are accepted; the field name
        // statue is the one OrderInfo maps.
        List<OrderInfo> list = new Gson().fromJson("[{order_num:A1,statue:'1'},{order_num:A2,statue:'3'}]",
                new TypeToken<List<OrderInfo>>() {}.getType());
        AllOrderAdapter adapter = new AllOrderAdapter(RuntimeEnvironment.getApplication(), list, null);
        // The view made for position 0 is passed back as convertView for position 1, as a ListView
        // does when it recycles a row.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_pay).getVisibility());
    }

    private static ActivityController<OrderManagerActivity> open(int tab) {
        return Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class).putExtra("order", tab)).setup();
    }

    private static ListView rows(ActivityController<OrderManagerActivity> orders, Class<? extends Fragment> tab, int rows) throws Exception {
        return TestSupport.awaitRows((ListView) TestSupport.fragmentView(orders.get(), tab).findViewById(R.id.order_list), rows);
    }
}
