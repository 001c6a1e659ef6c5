/*
 * Drives the home screen. Injected click handlers pass target activities to readyGo, and the
 * car-insurance and buy-policy entries are gated on Login.isLogin(). An event-bus handler reveals
 * the notice badge, and a scroll listener fades the title bar in and the message text out as the
 * page scrolls.
 */
package com.dorlalin.app.ui.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseFragment;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.ui.ActionActivity;
import com.dorlalin.app.ui.BuyPolicyActivity;
import com.dorlalin.app.ui.EmergencyTelActivity;
import com.dorlalin.app.ui.LoginActivity;
import com.dorlalin.app.ui.NoticesActivity;
import com.dorlalin.app.ui.PolicyCarInsureActivity;
import com.dorlalin.app.utils.ScrollViewListener;
import com.dorlalin.app.widgets.ObservableScrollView;

import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment{
    @ViewInject(R.id.scrollView_home)
    ObservableScrollView homeScrollView;
    @ViewInject(R.id.item_homeFragment_body_3)
    View mBody3;
    @ViewInject(R.id.rl_title)
    RelativeLayout titleRl;
    @ViewInject(R.id.tv_msg)
    TextView tv_msg;
    @ViewInject(R.id.tv_have_notice)
    TextView tv_have_notice;
    SharedPreferences preferences;

    @Event(R.id.iv_banner)
    private void clickBanner(View view){
        readyGo(ActionActivity.class);
    }

    /**
     * Handles events posted with tag "showNotice"; the string payload is ignored, and the badge is
     * only ever made visible here.
     */
    @Subscriber(tag = "showNotice")
    public void showNotice(String string){
        tv_have_notice.setVisibility(View.VISIBLE);
    }

    @Event(value = R.id.iv_police_tel,type = View.OnClickListener.class)
    private void goEmergencyTel(View view) {
        readyGo(EmergencyTelActivity.class);
    }

    @Event(value = R.id.iv_notices,type = View.OnClickListener.class)
    private void goNotices(View view) {
        readyGo(NoticesActivity.class);
    }

    @Event(value = R.id.iv_carInsure, type = View.OnClickListener.class)
    private void goPolicyCarInsure(View view) {
        // Logged-out users are sent to LoginActivity instead of the insurance screen.
        if (Login.isLogin()){
            readyGo(PolicyCarInsureActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(value = R.id.btn_buypolicy, type = View.OnClickListener.class)
    private void goBuyPolicy(View view) {
        // Same login gate as the car-insurance entry, with BuyPolicyActivity as the target.
        if (Login.isLogin()){
            readyGo(BuyPolicyActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }
    }
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        homeScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title bar is made visible only on a downward scroll that did not start at
                // the very top (oldy > 0); nothing here hides it again.
                if (y - oldy > 0) { //手指向上滚动, y向下加大
                    if (oldy > 0){ //原来y不是0
                        titleRl.setVisibility(View.VISIBLE);
                    }
                }
                // Title alpha grows linearly with y: y=71 gives 0.2 and y=355 gives 1.0; negative
                // y clamps to 0, and values past 355 give more than 1.
                float alphaTitle = (float) (y / 355.0);
                if (alphaTitle > 0){
                    alphaTitle = (float) (y / 355.0);
                }else {
                    alphaTitle = 0;
                }

                // Message alpha starts at 0.8 at y=0 and falls to 0 by y=284 (0.8 times 355); for
                // example, y=142 gives 0.4, and anything further stays at 0.
                float alphaMsg = (float) (0.8 - y / 355.0);
                if (alphaMsg > 0){
                    alphaMsg = (float) (0.8 - y / 355.0);
                }else {
                    alphaMsg = 0;
                }

                tv_msg.setAlpha(alphaMsg);
                titleRl.setAlpha(alphaTitle);
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

}
