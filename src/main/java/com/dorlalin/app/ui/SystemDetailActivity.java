/*
 * Shows one notice in detail: it takes a notice id from the launching intent or from a push
 * payload, requests that notice from the server, marks it read in the local database and fills the
 * title, date and HTML body views. The id and URL are settled first in initViewsAndEvents, then a
 * single GET request runs, and its success callback does the saving and the display.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.BaseApp;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.db.SystemNoticeDb;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system_detail)
public class SystemDetailActivity extends BaseActivity {

    /**
     * Raw push payload JSON as passed by the notification receiver; it stays null when the screen
     * is opened from the notice list.
     */
    String extra = null;
    String url=null;
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_context)
    TextView tv_context;

    @ViewInject(R.id.tv_data)
    TextView tv_data;
    @Override
    protected void initViewsAndEvents() {
        Intent intent = getIntent();
        int id=0;
        if(intent!=null){
            id = intent.getIntExtra("intentId", 0);
            extra = intent.getStringExtra("extra");
            int type = intent.getIntExtra("type", -1);
            if(type==0) {
                url = ApiConst.NOTICE_DETAIL;
            }
        }
        // A payload overrides the intent id: for {"push_type":"01","id":"15"} the id becomes 15,
        // while a missing key or a non-numeric id throws into the catch and leaves the intent
        // values in place.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String push_type = jsonObject.getString("push_type");
                id= Integer.parseInt(jsonObject.getString("id"));
                if(push_type.equals("01")){ //系统公告
                    url = ApiConst.NOTICE_DETAIL;
                }else{//系统提醒
                    url=ApiConst.NOTICE_DETAIL;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        Map<String,String> map = new HashMap<>();
        map.put("id",""+id);
        XHttpUtils.xGetComCallback(map, url, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<SystemNoticeDb> meta = gson.fromJson(result, new TypeToken<Response<SystemNoticeDb>>() {
                }.getType());
                // Only a response whose meta code is S002 is shown; any other reply leaves the
                // views empty.
                if(meta!=null && meta.getMeta().getCode().equals("S002")) {
                    SystemNoticeDb data = meta.getData();
                    // The notice is stored with read set to 2 before display; a database failure
                    // is only logged, and the text is still shown.
                    data.setRead(2);
                    try {
                        BaseApp.getApp().getDb().saveOrUpdate(data);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    tv_title.setText(data.getTitle());
                    tv_data.setText(data.getLastupdate());
                    // The content holds HTML markup, so it is rendered as styled text rather than
                    // as raw tags.
                    Spanned spanned = Html.fromHtml(data.getContent());
                    tv_context.setText(spanned);
                }
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
