/*
 * Loads the user's paid policies from the server and shows them in a list, or swaps in an
 * empty-state view when there are none. The list field and the adapter share one List instance, so
 * the request callback only has to fill that list and notify the adapter. A loading dialog is
 * shown before the GET request and dismissed in both the success and error callbacks. An
 * Unauthorized error sends the user to the login screen and closes this page.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.ProtectedAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.base.ProtectedInsure;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 已缴费保单
 */

@ContentView(R.layout.activity_protected_order)
public class ProtectedOrderActivity extends BaseActivity {

    @ViewInject(R.id.lv_protected_order)
    ListView lv_protected_order;
    @ViewInject(R.id.fl_root)
    FrameLayout fl_root;
    /**
     * Backing list handed to the adapter; it starts empty and is filled only by createData's
     * success callback.
     */
    private List<ProtectedInsure> list;
    private ProtectedAdapter adapter;
    private Dialog dialog;

    @Event(R.id.iv_back)
    private void back(View v) {
        finish();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The list must exist before the adapter is built, because the adapter is given this same
        // instance and later reads rows added to it.
        list = new ArrayList<>();
        adapter = new ProtectedAdapter(ProtectedOrderActivity.this, list, R.layout.item_protected_order);
        lv_protected_order.setAdapter(adapter);
        // Runs after the adapter is attached, so rows arriving from the request can be shown at
        // once.
        createData();
    }

    private void createData() {

        // Kept in a field so both asynchronous callbacks can dismiss it.
        dialog = DialogUtil.createLoadingDialog(this);
        dialog.show();

        String url = ApiConst.GET_PROTECTED_ORDER;
        Map<String, String> map = new HashMap<>();
        XHttpUtils.xGetComCallback(map, url, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the generic List<ProtectedInsure> type that Gson needs to
                // build typed policy objects inside the response.
                Response<List<ProtectedInsure>> response = new Gson().fromJson(result, new TypeToken<Response<List<ProtectedInsure>>>() {
                }.getType());

                if (response != null) {
                    String code = response.getMeta().getCode();
                    List<ProtectedInsure> data = response.getData();
                    if (code.equals("S002")) { // 第一般判断服务器返回接口级别的code,S002代表成功
                        if (data.size() > 0) { //有保单
                            // Appending to the shared list and then notifying is what makes the
                            // ListView redraw; the adapter is not replaced.
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An S002 reply with zero policies shows the empty-state view; replies
                            // with other codes leave the empty list as it is and show no message.
                            createNoOrderView();
                        }
                    }
                }
                // Reached after every parsed reply, whatever the code, so the spinner does not
                // stay up.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only an Unauthorized error message triggers the re-login path; other errors just
                // close the dialog.
                if (ex != null && "Unauthorized".equals(ex.getMessage())) { //登录失效处理方案
                    Toast.makeText(ProtectedOrderActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    readyGo(LoginActivity.class);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }


    //    无保单布局
    private void createNoOrderView() {
        // Inflated with a null parent because it is added to fl_root by hand below.
        View inflate = LayoutInflater.from(ProtectedOrderActivity.this).inflate(R.layout.item_no_order, null);
        TextView tv_buy_insure = inflate.findViewById(R.id.tv_buy_insure);
        TextView tv_order = inflate.findViewById(R.id.tv_order);
        tv_order.setText("暂无相关保单");

        tv_buy_insure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //去购买保险
                readyGo(BuyPolicyActivity.class);
                finish();
            }
        });

        // Clears everything inside fl_root, including the policy list, so only the empty-state
        // view is left.
        fl_root.removeAllViews();
        fl_root.addView(inflate);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
