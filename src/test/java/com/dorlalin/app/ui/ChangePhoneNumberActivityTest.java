/*
 * Covers changing the logged-in account's phone number. The success path requests a code for the
 * new number and reads it back with TestSupport.smsCode. It then saves and waits for the activity
 * to finish before checking that both Login and the "phoneNumber" preferences hold the new number,
 * and that the new number can log in. The refusal path checks that local validation stops bad
 * input before any request, by seeing that no dialog newer than the login one appears.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.common.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumberActivityTest {

    /** Change of number with the code sent to the new number; the new number then logs in. */
    @Test
    public void changesNumberWithCodeSentToNewNumber() throws Exception {
        String oldPhone = TestSupport.newPhone();
        final String newPhone = TestSupport.newPhone();
        TestSupport.login(oldPhone);
        final ChangePhoneNumberActivity activity = open();
        assertEquals(oldPhone, TestSupport.text(activity.getWindow().getDecorView(), R.id.tv_oldPhoneNumber));

        ((EditText) activity.findViewById(R.id.et_new_phone)).setText(newPhone);
        // The code is requested for newPhone, so the wait polls until that number, not the old
        // one, has a code.
        TestSupport.click(activity.findViewById(R.id.tv_getSign));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return TestSupport.smsCode(newPhone) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_new_code)).setText(TestSupport.smsCode(newPhone));
        TestSupport.click(activity.findViewById(R.id.save));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(newPhone, Login.getPhone());
        assertEquals(newPhone, activity.getSharedPreferences("phoneNumber", Context.MODE_PRIVATE).getString("phone", null));
        // Logging in with the new number at the end checks the account itself, beyond the local
        // copies asserted above.
        TestSupport.login(newPhone);
    }

    /** A malformed number and the current number are refused before any request, each popup replacing the last. */
    @Test
    public void refusesMalformedAndSameNumber() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        ChangePhoneNumberActivity activity = open();
        EditText et_new_phone = (EditText) activity.findViewById(R.id.et_new_phone);
        ((EditText) activity.findViewById(R.id.et_new_code)).setText("123456");

        // Keeps the last eight digits but swaps the prefix for 154, which the activity reports as
        // not matching the number rules.
        et_new_phone.setText("154" + phone.substring(3));
        TestSupport.click(activity.findViewById(R.id.save));
        assertEquals("手机号不符合规范！！！", TestSupport.text(TestSupport.popup(), R.id.tv_error));
        // The first popup is kept so it can be checked as no longer showing once the second error
        // replaces it.
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        et_new_phone.setText(phone);
        TestSupport.click(activity.findViewById(R.id.save));
        assertEquals("您输入的手机号与原手机号相同！！！", TestSupport.text(TestSupport.popup(), R.id.tv_error));
        assertFalse(first.isShowing());
        // The latest dialog is still the one left by login, so neither refused save opened a
        // dialog of its own.
        assertSame(loginDialog, ShadowDialog.getLatestDialog());
    }

    private static ChangePhoneNumberActivity open() {
        return Robolectric.buildActivity(ChangePhoneNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePhoneNumberActivity.class)).setup().get();
    }
}
