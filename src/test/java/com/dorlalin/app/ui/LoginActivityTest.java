/*
 * Covers login by SMS code. requestCode fills the phone field, asks for a code and waits until
 * TestSupport.smsCode has one for that number. receiveSms broadcasts an SMS_RECEIVED intent
 * carrying a message body, so the activity's SMS listener can fill the code field. The success
 * test then logs in and checks the saved preferences and the Login state. The refusal test walks
 * through the checks made before and after the request.
 */
package com.dorlalin.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.common.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Terms page, code request, the code filled in from the SMS, login saves the token. */
    @Test
    public void loginWithCodeFromSmsSavesToken() throws Exception {
        String phone = TestSupport.newPhone();
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // bt_qq_login opens the terms page, ClauseActivity, rather than logging in.
        TestSupport.click(activity.findViewById(R.id.bt_qq_login));
        TestSupport.nextStarted(ClauseActivity.class);

        String code = requestCode(activity, phone);
        // The message holds the code the server sent, which the activity should copy into
        // et_sign_code.
        receiveSms("【车保通】您的登录验证码为" + code + "，请勿泄露给他人。");
        assertEquals(code, ((EditText) activity.findViewById(R.id.et_sign_code)).getText().toString());
        TestSupport.click(activity.findViewById(R.id.bt_login));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        SharedPreferences preferences = activity.getSharedPreferences("phoneNumber", Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean("isSave", false));
        assertEquals(phone, preferences.getString("phone", null));
        assertNotNull(preferences.getString("token", null));
        // The saved token must equal the one Login holds in memory, so both agree after a login.
        assertEquals(preferences.getString("token", null), Login.getToken());
        assertTrue(Login.isLogin());
    }

    /** Unlisted prefix refused unsent, a 7-digit run is no code, unchecked terms, wrong code. */
    @Test
    public void refusesBadPrefixSevenDigitRunUncheckedTermsAndWrongCode() throws Exception {
        // Keeps the last eight digits of a new number but forces the 190 prefix, which the
        // activity refuses.
        String unlisted = "190" + TestSupport.newPhone().substring(3);
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText et_sign_code = (EditText) activity.findViewById(R.id.et_sign_code);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(unlisted);
        TestSupport.click(activity.findViewById(R.id.tv_getSign));
        assertEquals("请输入正确手机号码", TestSupport.text(TestSupport.popup(), R.id.tv_error));

        String code = requestCode(activity, TestSupport.newPhone());
        // No code exists for the refused number, so the earlier click sent nothing.
        assertNull(TestSupport.smsCode(unlisted));
        // A seven-digit run in an otherwise matching message must not be taken as a code, so the
        // field stays empty.
        receiveSms("【车保通】您的登录验证码为1234567，请勿泄露给他人。");
        assertEquals("", et_sign_code.getText().toString());

        et_sign_code.setText(code);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
        TestSupport.click(activity.findViewById(R.id.bt_login));
        assertEquals("请阅读并同意车保通使用条款", ShadowToast.getTextOfLatestToast());
        // no loading dialog: nothing was sent (an update dialog of an earlier test may answer late)
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // Adds one and wraps within six digits, so the code is always wrong but well formed. For
        // example, 123456 becomes 123457, 999999 becomes 000000, and 012345 parses to 12345 and
        // comes back as 012346.
        et_sign_code.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        TestSupport.click(activity.findViewById(R.id.bt_login));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "手机号或验证码不正确！！！".equals(TestSupport.text(TestSupport.popup(), R.id.tv_error));
            }
        });
        // A wrong code leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    /** Asks for a code for that number on the screen and returns the code the server sent. */
    private static String requestCode(LoginActivity activity, final String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        TestSupport.click(activity.findViewById(R.id.tv_getSign));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return TestSupport.smsCode(phone) != null;
            }
        });
        return TestSupport.smsCode(phone);
    }

    /** Delivers an SMS-DELIVER PDU (UCS2 body) from 10690000 as the system broadcasts it. */
    private static void receiveSms(String body) throws Exception {
        // The body is encoded as big-endian UTF-16. Its byte length goes into the last header
        // byte, so a body of up to 127 characters fits that single byte.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length});
        pdu.write(text);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper after the broadcast lets the receiver run before the caller
        // asserts on the field.
        ShadowLooper.idleMainLooper();
    }
}
