/*
 * Fetches the user's orders with request parameter type=1 and shows them in a ListView, or swaps
 * in an empty-state view that links to buying a policy. The same request and parsing run in two
 * places: once on first setup with the `dialog` spinner, and again whenever a caller invokes
 * sendRequest through RefleshListDate, using `secondDialog`. Each response is JSON parsed by Gson
 * into a Response wrapping a list of OrderInfo, and only meta code "S002" changes the screen.
 * onStop dismisses whichever spinner is still showing. Only the refresh path reacts to an
 * "Unauthorized" error by sending the user back to login.
 */
package com.dorlalin.app.ui.fragment;

import android.app.Dialog;
import android.content.Context;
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
import com.dorlalin.app.adpter.AllOrderAdapter;
import com.dorlalin.app.base.BaseFragment;
import com.dorlalin.app.bean.OrderInfo;
import com.dorlalin.app.ui.BuyPolicyActivity;
import com.dorlalin.app.ui.LoginActivity;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 未完成订单
 */
@ContentView(R.layout.fragment_order_not_finish)
public class OrderNotFinishFragment extends BaseFragment implements RefleshListDate{
    @ViewInject(R.id.order_list)
    ListView mListView;
    @ViewInject(R.id.fl_root)
    FrameLayout fl_root;
    /**
     * Spinner for the first load; onStop may set it to null, which is why the callbacks check it
     * before dismissing.
     */
    private Dialog dialog;
    private AllOrderAdapter mAdapter;
    /**
     * Separate spinner for refreshes, so a refresh and the first load each dismiss only their own
     * dialog.
     */
    private Dialog secondDialog;

    @Override
    protected void initViewsAndEvents() {
        dialog = DialogUtil.createLoadingDialog(getActivity());
        dialog.show();
        Map<String, String> map = new HashMap<String,String>();
        // Both request paths send the same "type" value, so a refresh returns the same set of
        // orders as the first load.
        map.put("type", "1");
        XHttpUtils.xGetComCallback(map, ApiConst.GET_ORDER_INFO, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the spinner closes even when the meta code is not
                // S002.
                if (dialog != null) dialog.dismiss();
                Gson gson = new Gson();
                Response<List<OrderInfo>> response = gson.fromJson(result, new TypeToken<Response<List<OrderInfo>>>() {}.getType());
                // Any code other than S002 leaves the current list or empty view unchanged and
                // shows no message.
                if ("S002".equals(response.getMeta().getCode())){
                    List<OrderInfo> list = response.getData();
                    // An empty list replaces the list with the empty-state view rather than
                    // showing an empty ListView.
                    if (list.size() > 0){
                        initOrderList(list);
                    } else {
                        createNoOrderView();
                    }
                    if (dialog != null) dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a dialog that is still showing is dismissed and cleared; one already closed keeps
        // its reference.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        if (secondDialog != null && secondDialog.isShowing()){
            secondDialog.dismiss();
            secondDialog = null;
        }
    }

    private void initOrderList(List<OrderInfo> list) {
        // The ll_back view is looked up in the hosting activity, not in this fragment's layout, so
        // the activity's layout must contain that id.
        mAdapter = new AllOrderAdapter(getActivity(),list, getActivity().findViewById(R.id.ll_back));
        mListView.setAdapter(mAdapter);
    }

    private void createNoOrderView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_order,null);
        TextView tv_buy_insure = view.findViewById(R.id.tv_buy_insure);
        tv_buy_insure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity is finished after BuyPolicyActivity opens, so pressing back
                // does not return to the empty order screen.
                readyGo(BuyPolicyActivity.class);
                getActivity().finish();
            }
        });
        // Clearing fl_root removes the ListView as well, so only the empty-state view stays inside
        // the root.
        fl_root.removeAllViews();
        fl_root.addView(view);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    public void sendRequest(Context context) {
        // The dialog is built on the caller's context rather than getActivity(), so it appears in
        // the caller's window.
        secondDialog = DialogUtil.createLoadingDialog(context);
        secondDialog.show();
        Map<String, String> map = new HashMap<String,String>();
        map.put("type", "1");
        XHttpUtils.xGetComCallback(map, ApiConst.GET_ORDER_INFO, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                if (secondDialog != null) secondDialog.dismiss();
                Gson gson = new Gson();
                Response<List<OrderInfo>> response = gson.fromJson(result, new TypeToken<Response<List<OrderInfo>>>() {}.getType());
                if ("S002".equals(response.getMeta().getCode())){
                    List<OrderInfo> list = response.getData();
                    if (list.size() > 0){
                        initOrderList(list);
                    } else {
                        createNoOrderView();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ex != null) {
                    // Only this exact message triggers re-login: a toast, finishing the host
                    // activity, then opening LoginActivity; other errors just close the spinner.
                    if ("Unauthorized".equals(ex.getMessage())) {
                        Toast.makeText(getActivity(), "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        readyGo(LoginActivity.class);
                    }
                }
                if (secondDialog != null) secondDialog.dismiss();
            }
        });
    }
}
