/*
 * Action page with three taps: one opens OilActivity, one hands a fixed phone number to the shared
 * DialogUtil instance, and one closes the page. xUtils @Event annotations wire the taps, and the
 * page has no setup, no event-bus binding and no loading view.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_action)
public class ActionActivity extends BaseActivity {

    private DialogUtil instance = DialogUtil.getInstance();

    @Event(R.id.ll_action_change)
    private void change(View view) {
        readyGo(OilActivity.class);
    }

    @Event(R.id.ll_action_call)
    private void call(View view) {
        instance.newDialog(this, "4000000000");
    }


    @Event(R.id.iv_back)
    private void back(View view) {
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
