/*
 * A confirmation page whose fin_policy control opens MyPolicyActivity and then finishes, so
 * backing out of the policy list does not return here.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_finish_policy)
public class FinishPolicyActivity extends BaseActivity {
    @Event(R.id.back)
    private void back(View v) {
        finish();
    }

    @Event(R.id.fin_policy)
    private void findPolicy(View v) {
        readyGo(MyPolicyActivity.class);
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
