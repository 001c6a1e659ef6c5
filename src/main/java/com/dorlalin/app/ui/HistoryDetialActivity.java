/*
 * Fetches the financial history records and lists them. initViewsAndEvents binds the adapter to an
 * empty list, then sends a GET with no parameters to FINANCIAL_HISTORY. On success the JSON is
 * parsed into Response<List<FinancialHistory>>. Only when the meta code is "S002" are the records
 * either appended to the adapter's list and redrawn, or, if there are none, the whole page is
 * replaced by a no-data view. A parse failure leaves response null, so the screen keeps its empty
 * list.
 */
package com.dorlalin.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.FinancialHistoryAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.base.FinancialHistory;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_history_detial)
public class HistoryDetialActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    private List<FinancialHistory> list;
    private FinancialHistoryAdapter adapter;

    @Event(R.id.back)
    private void back(View view) {
        finish();
    }

    @Override
    protected void initViewsAndEvents() {
        list = new ArrayList<>();
        adapter = new FinancialHistoryAdapter(this, list, R.layout.item_fin_history);
        listview.setAdapter(adapter);
        XHttpUtils.xGetComCallback(new HashMap<>(), ApiConst.FINANCIAL_HISTORY, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Response<List<FinancialHistory>> response = null;
                try {
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                    // FinancialHistory elements instead of untyped maps.
                    response = new Gson().fromJson(result, new TypeToken<Response<List<FinancialHistory>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any code other than "S002" falls through silently, leaving the list empty with
                // no message.
                if (response != null && response.getMeta().getCode().equals("S002")) {
                    List<FinancialHistory> dataList = response.getData();
                    // An empty list or a null data field swaps the whole page for the "no data" view.
                    if (dataList != null && dataList.size() > 0) {
                        // list is the instance the adapter was built with, so it is appended in
                        // place and then notified.
                        list.addAll(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        //无数据
                        createNoData();
                    }
                }
            }
        });

    }

    private void createNoData() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_no_order, null);
        TextView tv_buy_insure = view.findViewById(R.id.tv_buy_insure);
        TextView tv_order = view.findViewById(R.id.tv_order);
        tv_order.setText("暂无相关明细");
        tv_buy_insure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buy button opens BuyPolicyActivity and closes this page, so going back skips
                // the empty history.
                readyGo(BuyPolicyActivity.class);
                finish();
            }
        });
        // Clearing ll_root also removes the ListView, so only the no-data view remains on screen.
        ll_root.removeAllViews();
        ll_root.addView(view);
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
