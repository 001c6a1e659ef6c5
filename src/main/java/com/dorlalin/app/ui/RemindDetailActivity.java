/*
 * Shows one reminder in detail and records it locally as read. The reminder id comes from the
 * launching Intent, then is sent to the details endpoint. A successful reply is stored in the
 * local xUtils database with its read flag set to 2, then its title, time and message are written
 * to the three text views. Errors go only to the base callback, and no loading dialog is shown.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.BaseApp;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.db.PolicyNoticeDb;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.Map;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提醒详情
 */
@ContentView(R.layout.activity_remind_detail)
public class RemindDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_data)
    TextView tv_data;
    @ViewInject(R.id.tv_context)
    TextView tv_context;
    /**
     * Id sent in the request; stays at the int default of 0 when neither Intent extra is present.
     */
    int urlId;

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
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing extra for both keys.
            int intentId = intent.getIntExtra("intentId", -1);
            int id = intent.getIntExtra("id", -1);
            // The "id" extra wins over "intentId"; with id=7 and intentId=3 the request uses 7.
            if (id != -1) {
                urlId = id;
            } else if (intentId != -1) {
                urlId = intentId;
            }

            String url = ApiConst.REMIND_DETAILS;
            Map<String, String> map = new HashMap<>();
            // Concatenated with an empty string because the request map holds only String values.
            map.put("id", "" + urlId);
            XHttpUtils.xGetComCallback(map, url, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    Response<PolicyNoticeDb> response = new Gson().fromJson(result, new TypeToken<Response<PolicyNoticeDb>>() {
                    }.getType());
                    if (response != null) {
                        String code = response.getMeta().getCode();
                        if (code.equals("S002") && response.getData() != null) { // 第一般判断服务器返回接口级别的code,S002代表成功
                            PolicyNoticeDb data = response.getData();
                            // Read state 2 is set before saving, so the stored row is marked read
                            // by the time the views are filled.
                            data.setRead(2);
                            try {
                                // saveOrUpdate writes over an existing row with the same key or
                                // adds a new one.
                                BaseApp.getApp().getDb().saveOrUpdate(data);
                            } catch (DbException e) {
                                // A database failure is only logged; the views below are still
                                // filled from the reply.
                                e.printStackTrace();
                            }
                            tv_title.setText(data.getTitle());
                            tv_data.setText(data.getCrt_time());
                            tv_context.setText(data.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
