/*
 * Builds the profile tab, whose label reads log out or log in depending on Login.isLogin(). Click
 * handlers open the profile, money, feedback and about screens for logged-in users and
 * LoginActivity otherwise, and event-bus handlers write money and point strings into their
 * TextViews. Logging out goes through a confirmation dialog whose confirm button posts LOG_OUT. A
 * success code or an Unauthorized error both run exit, which clears Login state and the saved
 * phone preferences and resets the label. The push toggle writes straight to Login.setIsPush.
 */
package com.dorlalin.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseFragment;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.ui.AboutUsActivity;
import com.dorlalin.app.ui.LoginActivity;
import com.dorlalin.app.ui.ManagerMoneyActivity;
import com.dorlalin.app.ui.MyDataActivity;
import com.dorlalin.app.ui.SuggestionsActivity;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的
 */
@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

    /** 退出登录 **/
    @ViewInject(R.id.me_logout)
    TextView mLogout;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.tv_point)
    TextView tv_point;
    /**
     * Injected from the same me_logout id as mLogout, so both fields refer to one view; the code
     * below uses this one.
     */
    @ViewInject(R.id.me_logout)
    TextView me_logout;


    /** 意见反馈 **/
    @ViewInject(R.id.me_feedback)
    TextView mFeedback;
    /** 关于  **/
    @ViewInject(R.id.me_aboutus)
    TextView mAboutus;
    /** 消息通知  **/
    @ViewInject(R.id.me_notify)
    TextView mNotify;
    /** 推送消息通知 **/
    @ViewInject(R.id.me_message_notify)
    ToggleButton mMessageNotify;
    @ViewInject(R.id.fl_manage_money)
    FrameLayout fl_manage_money;
    /**
     * Confirmation dialog of the latest logout tap; a new one is built on every tap while logged
     * in.
     */
    private AlertDialog dialog;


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
        // 初始化监听事件
        if (Login.isLogin()){
            // The label is set here from the current login flag and changed again only by exit.
            me_logout.setText("退出登录");
        }else {
            me_logout.setText("立即登录");
        }
        // The fragment itself is the listener, so every toggle change reaches onCheckedChanged.
        mMessageNotify.setOnCheckedChangeListener(this);

    }

    /**
     * Receives strings posted with tag "tv_money" and shows them as given, without formatting.
     */
    @Subscriber(tag = "tv_money")
    public void setMoney(String money){
        tv_money.setText(money);
    }
    /**
     * Same as setMoney, for strings posted with tag "tv_point".
     */
    @Subscriber(tag = "tv_point")
    public void setPoint(String point){
        tv_point.setText(point);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * This and the entries below follow one rule: logged-in users go to the target activity,
     * others to LoginActivity.
     */
    @Event(value = R.id.me_message,type = View.OnClickListener.class)
    private void myMessage(View view) {
        if (Login.isLogin()){
            readyGo(MyDataActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }
    }
    @Event(value = R.id.fl_manage_money,type = View.OnClickListener.class)
    private void toManagerMoney(View view) {
        if (Login.isLogin()){
            readyGo(ManagerMoneyActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(value = R.id.me_feedback,type = View.OnClickListener.class)
    private void goSuggestionsActivity(View view) {
        if (Login.isLogin()){
            readyGo(SuggestionsActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(value = R.id.me_aboutus,type = View.OnClickListener.class)
    private void aboutus(View view) {
        if (Login.isLogin()){
            readyGo(AboutUsActivity.class);
        }else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(value = R.id.me_logout,type = View.OnClickListener.class)
    private void logout(View view) {
        if (Login.isLogin()){
            View view_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.exit_layout,null);
            dialog =  new AlertDialog.Builder(getActivity()).create();
            dialog.setView(view_dialog);
            // With outside touches ignored, only the two buttons or the back key close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tv_cancle  = view_dialog.findViewById(R.id.tv_cancle);
            TextView tv_sure = view_dialog.findViewById(R.id.tv_sure);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logout post carries no parameters.
                    Map<String,String> map = new HashMap<String, String>();
                    XHttpUtils.xPostComCallback(map, ApiConst.LOG_OUT, new CommonSuccess() {
                        @Override
                        public void onSuccess(String result) {
                            // Parsed into the raw Response type, since only meta is read.
                            Response response = new Gson().fromJson(result, Response.class);
                            // The dialog stays open unless the meta code equals "S002".
                            if (response!=null&&response.getMeta().getCode().equals("S002")){
                                exit();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // An "Unauthorized" error is handled like a successful logout and
                            // clears local state; any other error only shows a failure toast and
                            // leaves the dialog open, so the user can retry or cancel.
                            if ("Unauthorized".equals(ex.getMessage())){
                                exit();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "亲，退出登录失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

        }else {
            readyGo(LoginActivity.class);
        }
    }

    /**
     * Clears the in-memory login flag and phone, then overwrites the "phoneNumber" preferences so
     * the stored phone is empty and isSave reads false.
     */
    private void exit(){
        Login.setIsLogin(false);
        Login.setPhone("");
        SharedPreferences preferences = getActivity().getSharedPreferences("phoneNumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", "");
        editor.putBoolean("isSave", false);
        // commit writes synchronously, so the cleared values are stored before the label changes.
        editor.commit();
        me_logout.setText("立即登录");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the toggle's state as the push setting; no request is made here.
        Login.setIsPush(isChecked);
    }
}
