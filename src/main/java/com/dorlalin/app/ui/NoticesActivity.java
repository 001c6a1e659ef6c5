/*
 * Notice centre with two rows, system notices and insurance reminders. Each row opens its screen
 * only when Login reports a logged-in user, and otherwise opens login. Two event-bus subscribers
 * reveal each row's badge view when an event with the matching tag arrives. The string payload is
 * ignored.
 */
package com.dorlalin.app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.Login;

import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notices)
public class NoticesActivity extends BaseActivity {

    @ViewInject(R.id.tv_system_notice)//系统通知
    TextView tv_system_notice;
    @ViewInject(R.id.tv_policy_notice)//保单
    TextView tv_policy_notice;
    SharedPreferences preferences;

    @Subscriber(tag = "showSystemNotice")
    public void showSystemNotice(String s){
        // Only ever made visible here; nothing in this class hides it again.
        tv_system_notice.setVisibility(View.VISIBLE);
    }

    @Subscriber(tag = "showPolicyNotice")
    public void showPolicyNotice(String s){
        tv_policy_notice.setVisibility(View.VISIBLE);
    }

    @Event(R.id.fl_back)
    private void back(View v){
        finish();
    }
    @Event(R.id.rl_system_notice)
    private void toSystemNotice(View v){
        // Logged-out users go to login instead of the notice list.
        if (Login.isLogin()){
            readyGo(SystemNoticeActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }

    }
    @Event(R.id.rl_insurance_remind)
    private void toInsuranceRemind(View v){
        if (Login.isLogin()){
            readyGo(InsuranceRemindActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }

    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true because the two @Subscriber methods above need event-bus events.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


}
