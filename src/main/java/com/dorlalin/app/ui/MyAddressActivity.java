/*
 * Screen whose only behaviour is a back button wired by @Event to finish; initViewsAndEvents does
 * nothing and the layout supplies the rest.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_my_address)
public class MyAddressActivity extends BaseActivity {
    @Event(value = R.id.back, type = View.OnClickListener.class)
    private void back(View v) {
        finish();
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
