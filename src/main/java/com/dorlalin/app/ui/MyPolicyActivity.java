/*
 * Lists the user's policy records fetched from the server. initViewsAndEvents creates infoList and
 * binds the adapter to it, then createData requests the list. A successful response appends to
 * infoList and notifies the adapter, or swaps in a placeholder when the list is empty. The add
 * button and the placeholder button both open PolicyCarInsureActivity and close this screen.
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
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.FindPolicyInsureAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.FindPolicyInsure;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_policy)
public class MyPolicyActivity extends BaseActivity {

    @ViewInject(R.id.lv_policy)
    ListView lv_policy;
    @ViewInject(R.id.fl_root)
    FrameLayout fl_root;
    private FindPolicyInsureAdapter findPolicyInsureAdapter;
    /**
     * Shared with the adapter. The callback adds to this same list, so it must not be replaced
     * after the adapter is built.
     */
    private List<FindPolicyInsure.Info> infoList;
    private Dialog dialog;

    @Event(R.id.fl_back)
    private void back(View v){
        finish();
    }
    @Event(R.id.fl_add)
    private void add(View v){
        readyGo(PolicyCarInsureActivity.class);
        finish();
    }

    @Override
    protected void initViewsAndEvents() {
        infoList = new ArrayList<>();
        // The list and adapter exist before createData, because the response callback writes into
        // them.
        findPolicyInsureAdapter = new FindPolicyInsureAdapter(MyPolicyActivity.this, infoList, R.layout.item_my_plicy);
        lv_policy.setAdapter(findPolicyInsureAdapter);
        createData();
    }

    private void createData() {
        dialog = DialogUtil.createLoadingDialog(MyPolicyActivity.this);
        dialog.show();
        Map<String, String> params = new HashMap<>();
        XHttpUtils.xGetComCallback(params, ApiConst.GET_POLICY_INSURE, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first, so every onSuccess outcome closes the loading dialog.
                dialog.dismiss();
                FindPolicyInsure response = new Gson().fromJson(result, FindPolicyInsure.class);
                if (response!=null){
                    String code = response.getMeta().getCode();
                    // S002 fills the list, E001 opens login without closing this screen, and any
                    // other code leaves the list empty.
                    if (code.equals("S002")){
                        List<FindPolicyInsure.Info> data = response.getData();
                        // Items are appended, not replaced. Calling createData twice would show
                        // duplicates.
                        if (data.size()>0){
                            infoList.addAll(data);
                            findPolicyInsureAdapter.notifyDataSetChanged();
                        }else {
                            createNoOrderView();
                        }
                    }else if (code.equals("E001")){
                        readyGo(LoginActivity.class);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An "Unauthorized" error message sends the user to login and closes this screen.
                if (ex!=null&&"Unauthorized".equals(ex.getMessage())){
                    Toast.makeText(MyPolicyActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    readyGo(LoginActivity.class);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces everything in fl_root, including the list view, with an inflated empty-state view.
     * Its button leads to PolicyCarInsureActivity.
     */
    private void createNoOrderView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_no_order, null);
        TextView tv_buy_insure = inflate.findViewById(R.id.tv_buy_insure);
        TextView tv_order = inflate.findViewById(R.id.tv_order);
        tv_order.setText("亲！您还没有预约哦！！！");
        tv_buy_insure.setText("立即前往预约");
        tv_buy_insure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(PolicyCarInsureActivity.class);
                finish();
            }
        });
        fl_root.removeAllViews();
        fl_root.addView(inflate);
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
