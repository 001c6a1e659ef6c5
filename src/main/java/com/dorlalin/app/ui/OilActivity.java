/*
 * Static screen built from the activity_oil layout. Its only behaviour is the back icon, which
 * closes it; it neither registers with EventBus nor sets up views.
 */
package com.dorlalin.app.ui;

import android.view.View;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 加油活动
 */
@ContentView(R.layout.activity_oil)
public class OilActivity extends BaseActivity {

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
