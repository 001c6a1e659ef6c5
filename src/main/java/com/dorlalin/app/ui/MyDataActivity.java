/*
 * Menu screen that routes the user onward. Its rows open the phone-number, bank-card and
 * add-address screens, and the back control closes it. No data is loaded and the event bus is not
 * used.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_my_data)
public class MyDataActivity extends BaseActivity {

    @Event(R.id.fl_back)
    private void back(View v){
        finish();
    }
    @Event(R.id.rl_myPhoneNumber)
    private void goMyPhoneNumberActivity(View v){
        readyGo(MyPhoneNumberActivity.class);
    }
    @Event(R.id.rl_myBankCard)
    private void goMyBankCardActivity(View v){
        readyGo(MyBankCardActivity.class);
    }
    @Event(R.id.rl_addAddress)
    private void goAddAddressActivity(View v){
        readyGo(AddAddressActivity.class);
    }


    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


}
