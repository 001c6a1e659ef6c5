/*
 * Lets the user pick a bank name from a list fetched from the server, then reports the choice
 * through EventBus and closes. initViewsAndEvents first binds an empty list to the adapter and
 * then sends the request. On success with code S002, the returned names are appended to that same
 * list and the adapter is notified. onItemClick posts the tapped BankName with the tag "BankName",
 * so subscribers registered for that tag receive it, and then the page finishes.
 */
package com.dorlalin.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.BankNameAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.BankName;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：选择银行名字页面
 */

@ContentView(R.layout.activity_bank_name)
public class BankNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.listview)
    ListView listview;
    private BankNameAdapter adapter;
    List<BankName> list;

    @Override
    protected void initViewsAndEvents() {
        // The adapter keeps this list object, so results must be added to it rather than assigned
        // as a new list.
        list = new ArrayList<BankName>();
        adapter = new BankNameAdapter(this, list, R.layout.item_bank_name);
        listview.setAdapter(adapter);

        XHttpUtils.xGetComCallback(new HashMap<>(), ApiConst.GET_BANK_NAME, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<BankName>> info = gson.fromJson(result, new TypeToken<Response<List<BankName>>>() {
                }.getType());

                // A null parse or a code other than S002 leaves the list empty, and the screen
                // shows no rows.
                if (info == null || !info.getMeta().getCode().equals("S002")) {
                    return;
                }

                List<BankName> data = info.getData();
                list.addAll(data);
                adapter.notifyDataSetChanged();

            }
        });
        // The listener is set right after the request is sent; the rows arrive later, in the
        // success callback.
        listview.setOnItemClickListener(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This page only posts to EventBus and never subscribes, so it needs no binding.
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built on, so row n posts list entry n.
        EventBus.getDefault().post(list.get(position), "BankName");
        finish();
    }
}
