/*
 * Shows the About page, with a back button, a share panel and an update check. xUtils annotations
 * bind the layout, the views and the click handlers. initViewsAndEvents creates the loading
 * dialog; the update handler shows it, its callbacks hide it, and onDestroy dismisses it. The
 * update check requests version data from the server with an empty parameter map. Only a parsed
 * response whose code is S002 is passed on to UpdataUtils.contrastVersion, which receives its data
 * and this activity.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlalin.app.BaseApp;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.UpdataBean;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.UpdataUtils;
import com.dorlalin.app.utils.XHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about_us)

public class AboutUsActivity extends BaseActivity {

    private Dialog loadingDialog;

    @ViewInject(R.id.iv_share) ImageView iv_share;

    /**
     * Both fields are replaced on every share tap, and the dismiss listeners read the field pop,
     * so they close the most recently shown popup.
     */
    PopupWindow pop = null;
    View inflate = null;

    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Event(R.id.ll_share_share)
    private void shareApp(View view) {
        inflate = LayoutInflater.from(this).inflate(R.layout.pop_share_layout, null);

        // The popup fills the screen, so view_above covers the area outside the panel and acts as
        // a tap-to-close backdrop.
        pop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view_above = inflate.findViewById(R.id.view_above);
        ImageView iv_dismiss = inflate.findViewById(R.id.iv_dismiss);

        // Focus lets the popup receive key events such as Back while it is showing.
        pop.setFocusable(true);// 设置PopupWindow可获得焦点
        pop.setBackgroundDrawable(new ColorDrawable());// 设置PopupWindow的背景
        pop.showAtLocation(iv_share, Gravity.BOTTOM, 0, 0);

        view_above.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Event(R.id.ll_updata)
    private void updata(View view) {

        // A true isClick() is treated as a download already running, so the user gets a toast and
        // no second request is sent.
        if (BaseApp.isClick()) {
            Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
        } else {
            // loadingDialog is non-null here only because initViewsAndEvents has already created
            // it.
            loadingDialog.show();
            Map<String, String> map = new HashMap<>();
            XHttpUtils.xGetComCallback(map, ApiConst.APP_UPGRADE, new CommonSuccess() {

                @Override
                public void onSuccess(String result) {
                    // hide rather than dismiss keeps the dialog for the next tap; onDestroy does
                    // the final dismiss.
                    loadingDialog.hide();
                    Gson gson=new Gson();
                    UpdataBean response = gson.fromJson(result, UpdataBean.class);

                    // A null parse (such as an empty body) or any code other than S002 ends
                    // quietly, with the dialog already hidden.
                    if (response == null || !response.getMeta().getCode().equals("S002")) {
                        return;
                    }
                    UpdataUtils.contrastVersion(response.getData(), AboutUsActivity.this);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // The dialog is hidden on failure too, so it never stays on screen after a
                    // failed check.
                    loadingDialog.hide();
                }
            });
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        loadingDialog = DialogUtil.createLoadingDialog(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 销毁时关闭加载对话框
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
