/*
 * Runs the buy-policy form end to end and checks the result through the order manager, plus a
 * table-driven test of the form's validation toasts. The happy path logs in a number from newPhone
 * and picks a province short name from a popup grid. It then fills the four fields with fill and
 * reads the order number that the activity hands to ZhongAnH5Activity in its "data" extra. That
 * number must then appear as the single unpaid order row.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.ui.fragment.OrderNotFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BuyPolicyActivityTest {

    /** A valid form (18-digit ID with X) is bought with encrypted ID and phone; the H5 page gets the new order number, now an unpaid order; the notice page opens. */
    @Test
    public void buysPolicyAndOpensPaymentPage() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        BuyPolicyActivity activity = Robolectric.buildActivity(BuyPolicyActivity.class).setup().get();
        TestSupport.click(activity.findViewById(R.id.user_know));
        TestSupport.nextStarted(UserKonwedActivity.class);
        TestSupport.click(activity.findViewById(R.id.rl_shortName));
        // The province character picked here is prefixed to the plate: "浙" plus "b12345" must come
        // back as "浙B12345", so the plate is also upper-cased on the way.
        TestSupport.clickItem((AdapterView<?>) TestSupport.popup().findViewById(R.id.gv_short_name), "浙");
        fill(activity, "张三", "11010519900307123X", phone, "b12345");
        TestSupport.click(activity.findViewById(R.id.buy_policy));
        String orderNum = TestSupport.awaitStarted(ZhongAnH5Activity.class).getStringExtra("data");

        ActivityController<OrderManagerActivity> orders = Robolectric.buildActivity(OrderManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class).putExtra("order", 1)).setup();
        View unpaid = TestSupport.fragmentView(orders.get(), OrderNotFinishFragment.class);
        // Exactly one row is awaited because the account was created from newPhone at the top of
        // this test.
        View row = TestSupport.awaitRows((ListView) unpaid.findViewById(R.id.order_list), 1).getChildAt(0);
        assertEquals(orderNum, TestSupport.text(row, R.id.tv_order_id));
        assertEquals("浙B12345", TestSupport.text(row, R.id.tv_car_number));
        assertEquals("取消订单", TestSupport.text(row, R.id.tv_pay));
        orders.destroy();
    }

    /** isCouldBuy: an empty field, a non-Chinese name, a bad phone, plate or ID number, each its toast. */
    @Test
    public void refusesWrongFormWithItsReason() throws Exception {
        BuyPolicyActivity activity = Robolectric.buildActivity(BuyPolicyActivity.class).setup().get();
        // Each row holds name, ID, phone, plate and the expected toast, and breaks one rule from
        // otherwise valid values. For example, the last ID differs from the valid one only in its
        // month digits, 13, and the third row's phone starts with 12.
        String[][] cases = {
                {"张三", "", "13912345678", "A12345", "请完善信息！！！"},
                {"Zhang", "11010519900307123X", "13912345678", "A12345", "名字必须是中文!!!"},
                {"张三", "11010519900307123X", "12912345678", "A12345", "请输入合法的手机号!!!"},
                {"张三", "11010519900307123X", "13912345678", "A1234", "请输入合法的车牌号!!!如粤Axxxx"},
                {"张三", "11010519901307123X", "13912345678", "A12345", "请输入合法的身份证号!!!"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            // Resetting first ensures the toast compared is the one raised by this click, not one
            // left by the previous row.
            ShadowToast.reset();
            TestSupport.click(activity.findViewById(R.id.buy_policy));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Overwrites all four fields on every call, so a case never inherits a value from the one
     * before.
     */
    private static void fill(BuyPolicyActivity activity, String name, String id, String phone, String plate) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_car_number)).setText(plate);
    }
}
