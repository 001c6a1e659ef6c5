/*
 * Shows a fixed explanatory layout whose back control finishes the activity. initViewsAndEvents
 * does nothing, and there is no EventBus binding and no loading target view.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_earnings_explain)
public class EarningsExplainActivity extends BaseActivity {
    @Event(R.id.back)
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
