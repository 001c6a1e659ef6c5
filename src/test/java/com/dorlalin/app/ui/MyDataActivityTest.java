/*
 * Checks navigation from the My data screen for a logged-in fresh phone. Each row click must start
 * the expected activity, and two of the started pages are built from their intents so one more
 * link can be followed from each. The phone page must also show the number used to log in.
 */
package com.dorlalin.app.ui;

import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {

    /** My data rows open the phone page (showing the number), the bank card and the address pages. */
    @Test
    public void rowsOpenPhoneBankCardAndAddressPages() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        // The screen is created once and reused for all three rows, so each click is matched
        // against the next started intent in turn.
        MyDataActivity activity = Robolectric.setupActivity(MyDataActivity.class);

        TestSupport.click(activity.findViewById(R.id.rl_myPhoneNumber));
        MyPhoneNumberActivity phonePage = Robolectric.buildActivity(MyPhoneNumberActivity.class,
                TestSupport.nextStarted(MyPhoneNumberActivity.class)).setup().get();
        // The phone shown comes from the login session, because nothing is passed to the page
        // besides the intent the row started.
        assertEquals(phone, ((TextView) phonePage.findViewById(R.id.tv_phoneNumber)).getText().toString());
        TestSupport.click(phonePage.findViewById(R.id.rl_changePhoneNumber));
        TestSupport.nextStarted(ChangePhoneNumberActivity.class);

        TestSupport.click(activity.findViewById(R.id.rl_myBankCard));
        TestSupport.nextStarted(MyBankCardActivity.class);

        TestSupport.click(activity.findViewById(R.id.rl_addAddress));
        // The address page is built so that its own button can be checked to lead on to
        // MyAddressActivity.
        AddAddressActivity address = Robolectric.buildActivity(AddAddressActivity.class,
                TestSupport.nextStarted(AddAddressActivity.class)).setup().get();
        TestSupport.click(address.findViewById(R.id.addAddress));
        TestSupport.nextStarted(MyAddressActivity.class);
    }
}
