/*
 * Drives the bank card screen through Robolectric, logged in with a fresh phone through
 * TestSupport. Each test reaches the screen through open(), which waits for the first load to
 * close the activity's loading dialog. To bind, chooseBank gets a bank name back from
 * BankNameActivity, fill types the three fields, and then the shared bind/unbind label is clicked.
 * The dialog field is read directly, which works because the test is in the activity's package. To
 * make the server refuse a request, Login's static token is given an unknown prefix, and it is
 * restored afterwards.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.common.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {

    /** Bind a card with the bank picked in BankNameActivity, see it bound, unbind to an empty form that asks for a bank again. */
    @Test
    public void bindsCardWithChosenBankAndUnbinds() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        MyBankCardActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The bank comes from another screen, so it is set first; fill only touches the three text
        // fields and leaves the bank label alone.
        chooseBank(activity, "招商银行");
        fill(activity, "6225880112345678", "张三", "11010519491231002X");
        TestSupport.click(activity.findViewById(R.id.tv_changPhoneNumber));
        // One view acts as both the bind and the unbind button. Its label changing to the unbind
        // text marks the bind as finished, so the toast and field checks below run only after
        // that.
        TestSupport.awaitText(root, R.id.tv_changPhoneNumber, "解除绑定");
        assertEquals("绑定成功!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("招商银行", TestSupport.text(root, R.id.tv_bank_name));
        assertEquals("6225880112345678", TestSupport.text(root, R.id.et_BankCardNumber));
        assertEquals("11010519491231002X", TestSupport.text(root, R.id.et_CardHolderIdCard));
        // Once a card is bound, the number field is disabled, so the number can't be edited
        // without unbinding first.
        assertFalse(activity.findViewById(R.id.et_BankCardNumber).isEnabled());

        // A second click on the label, which now means unbind, asks for confirmation in an
        // AlertDialog; tv_sure in that dialog confirms.
        activity.findViewById(R.id.tv_changPhoneNumber).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.awaitText(root, R.id.tv_changPhoneNumber, "确认绑定");
        // Unbinding puts the bank label back to its placeholder, clears the number and enables the
        // field again.
        assertEquals("选择银行", TestSupport.text(root, R.id.tv_bank_name));
        assertEquals("", TestSupport.text(root, R.id.et_BankCardNumber));
        assertTrue(activity.findViewById(R.id.et_BankCardNumber).isEnabled());
        TestSupport.click(activity.findViewById(R.id.tv_changPhoneNumber));
        // The number is empty as well, yet the bank prompt is the toast expected, so a missing
        // bank is reported ahead of the empty number.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
    }

    /** Binding takes only a valid 18- or 15-digit ID number; a failed bind closes its loading dialog. */
    @Test
    public void bindingChecksIdNumber() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        final MyBankCardActivity activity = open();
        chooseBank(activity, "中国银行");
        // The first refused number has 18 characters and the second has 15. The second differs
        // from the accepted number used below only in its 12th digit (2 rather than 1), so the
        // refusal depends on the digits, not on the length.
        for (String id : new String[] {"110105194913310021", "110105491232002"}) {
            fill(activity, "6222020200112233445", "李四", id);
            TestSupport.click(activity.findViewById(R.id.tv_changPhoneNumber));
            assertEquals("请输入合法的身份证号", ShadowToast.getTextOfLatestToast());
            // After each refusal the loading dialog must not be showing, whether validation never
            // opened it or closed it again.
            assertFalse(activity.dialog.isShowing());
        }
        fill(activity, "6222020200112233445", "李四", "110105491231002");
        // The real token is kept so it can be put back before the final retry.
        String token = Login.getToken();
        // A valid form sent with a token the server doesn't know takes the failure path instead of
        // the validation one.
        Login.setToken("unknown-" + token);
        TestSupport.click(activity.findViewById(R.id.tv_changPhoneNumber));
        // The test waits for the dialog to close rather than for a toast, which checks that the
        // failure path dismisses it.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.dialog.isShowing();
            }
        });
        assertEquals("网络异常!!!绑定失败！！！", ShadowToast.getTextOfLatestToast());
        Login.setToken(token);
        // With the real token back, the same filled form binds, so the earlier failure left the
        // form usable.
        TestSupport.click(activity.findViewById(R.id.tv_changPhoneNumber));
        TestSupport.awaitText(activity.getWindow().getDecorView(), R.id.tv_changPhoneNumber, "解除绑定");
    }

    /** With its token the screen loads; with a token the server doesn't know, 401 gives the expiry toast and login. */
    @Test
    public void unknownTokenGetsExpiryToastAndLoginScreen() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        // A valid token keeps the screen open and starts no other activity, so the login screen
        // seen later comes from the bad token alone.
        assertFalse(open().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Login.setToken("unknown-" + Login.getToken());
        // open() still returns here because it only waits for the loading dialog, which the 401
        // answer must also close.
        final MyBankCardActivity expired = open();
        assertTrue(expired.isFinishing());
        assertEquals("您的登录已过期，为了您的账户安全，请重新登录!!!", ShadowToast.getTextOfLatestToast());
        TestSupport.nextStarted(LoginActivity.class);
    }

    /** Opens the screen as My data does and waits until the server's answer closed its loading dialog. */
    public static MyBankCardActivity open() throws Exception {
        // setup() takes the activity through create, start and resume, so its first request has
        // been sent before the wait begins.
        final MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBankCardActivity.class)).setup().get();
        // The answer arrives asynchronously, so idleUntil is given the dialog state as its stop
        // condition instead of idling just once.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.dialog.isShowing();
            }
        });
        return activity;
    }

    /** Picks the bank in BankNameActivity, which posts it back and closes. */
    private static void chooseBank(MyBankCardActivity activity, String bank) throws Exception {
        TestSupport.click(activity.findViewById(R.id.rl_choose_bank));
        // Robolectric only records started activities, so BankNameActivity is built here from the
        // intent the card screen started.
        BankNameActivity banks = Robolectric.buildActivity(BankNameActivity.class,
                TestSupport.nextStarted(BankNameActivity.class)).setup().get();
        // After the list reports 7 rows, the bank is picked by its visible text.
        TestSupport.clickItem(TestSupport.awaitRows((ListView) banks.findViewById(R.id.listview), 7), bank);
        // Idling the main looper runs the posted result, so the bank name has reached the first
        // screen before it is read below.
        ShadowLooper.idleMainLooper();
        assertTrue(banks.isFinishing());
        assertEquals(bank, TestSupport.text(activity.getWindow().getDecorView(), R.id.tv_bank_name));
    }

    /**
     * Types card number, holder name and ID number; the holder name is never read back by these
     * tests.
     */
    private static void fill(MyBankCardActivity activity, String number, String holder, String id) {
        ((EditText) activity.findViewById(R.id.et_BankCardNumber)).setText(number);
        ((EditText) activity.findViewById(R.id.et_CardHolderName)).setText(holder);
        ((EditText) activity.findViewById(R.id.et_CardHolderIdCard)).setText(id);
    }
}
