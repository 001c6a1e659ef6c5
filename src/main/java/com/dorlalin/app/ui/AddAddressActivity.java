/*
 * Add-address page whose only behavior is navigation. Back closes the page, and the addAddress
 * button opens MyAddressActivity through readyGo; nothing entered on this page is read or sent.
 * The layout and the click handlers are bound by xUtils annotations.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Event(R.id.addAddress)
    private void addAddress(View view) {
        readyGo(MyAddressActivity.class);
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
