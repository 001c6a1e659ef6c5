/*
 * Shows the logged-in user's phone number and links to the screen for changing it. The number is
 * read from Login once, when views are set up, and the row opens ChangePhoneNumberActivity.
 */
package com.dorlalin.app.ui;

import android.view.View;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.Login;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_phone_number)
public class MyPhoneNumberActivity extends BaseActivity {
    @ViewInject(R.id.tv_phoneNumber)
    TextView tv_phoneNumber;

    @Event(R.id.fl_back)
    private void back(View v){
        finish();
    }
    @Event(R.id.rl_changePhoneNumber)
    private void goChangePhoneActivity(View v){
        readyGo(ChangePhoneNumberActivity.class);
    }

    @Override
    protected void initViewsAndEvents() {
        // The text is set only here, so it shows the value Login held when this screen
        // initialised.
        tv_phoneNumber.setText(Login.getPhone());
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
