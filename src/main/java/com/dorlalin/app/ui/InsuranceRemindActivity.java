/*
 * Shows a paged list of reminders fetched from the REMIND_REMINDS endpoint, with pull-to-refresh
 * and load-more. initViewsAndEvents loads page 1 through createData, which fills the root frame
 * with either an empty-state layout or a newly inflated pull list bound to the shared list field.
 * onRefresh reloads page 1 and replaces the list contents, and onLoadMore asks for the next page
 * and appends to it. Both hand the parsed data to an AsyncTask that waits 2000 ms in the
 * background before updating the list on the main thread. An error whose message is "Unauthorized"
 * sends the user to LoginActivity.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xw.repo.refresh.PullListView;
import com.xw.repo.refresh.PullToRefreshLayout;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.InsuranceRemindAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.db.PolicyNoticeDb;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_remind)
public class InsuranceRemindActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.fl_root)
    FrameLayout fl_root;

    /**
     * Backing list shared by the adapter and both AsyncTasks; it is created once and changed in
     * place, so the adapter, which holds this same reference, shows the changes after
     * notifyDataSetChanged.
     */
    private List<PolicyNoticeDb> list;
    private InsuranceRemindAdapter adapter;
    private PullListView listView;
    private View inflate;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * 1-based page number sent as the "page" request value; onRefresh resets it to 1 and
     * onLoadMore moves it forward.
     */
    private int page = 1;
    @Event(R.id.iv_back)
    private void back(View view){
        finish();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        list = new ArrayList<>();
        // The list must exist before createData, because its success callback appends into it.
        createData();
    }

    private void createData() {
        Map<String, String> map = new HashMap<>();
        map.put("page",""+page);
        XHttpUtils.xGetComCallback(map, ApiConst.REMIND_REMINDS, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<PolicyNoticeDb>> noticeDbResponse = gson.fromJson(result
                        ,new TypeToken<Response<List<PolicyNoticeDb>>>(){}.getType());

                // fromJson returns null for an empty body, and any meta code other than "S002" is
                // ignored, so in both cases the screen keeps its current content.
                if(noticeDbResponse != null){
                    if(noticeDbResponse.getMeta().getCode().equals("S002")){
                        List<PolicyNoticeDb> listData = noticeDbResponse.getData();
                        // A null data array shows the empty-state layout, while an empty but
                        // non-null array still builds the list view with no rows.
                        if(listData == null){
                            createNoNotice();
                        }else{
                            // createListView runs before addAll because it creates the adapter
                            // that notifyDataSetChanged is called on.
                            createListView();
                            list.addAll(listData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(ex!=null) {
                    // Re-login happens only when the exception message is exactly "Unauthorized";
                    // every other error goes only to the superclass handler.
                    if ("Unauthorized".equals(ex.getMessage())) {
                        Toast.makeText(InsuranceRemindActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                        readyGo(LoginActivity.class);
                        finish();
                    }
                }
            }
        });
    }

    private void createListView() {
        // Each call builds a new adapter and a new inflated pull layout, and replaces whatever
        // fl_root holds. mRefreshLayout only exists after this runs, so refresh and load-more can
        // only start once a first load has returned data.
        adapter = new InsuranceRemindAdapter(this,list, R.layout.layout_system_notice);
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_pulltorefreshlistview, null);
        listView = inflate.findViewById(R.id.pullListView);
        mRefreshLayout = inflate.findViewById(R.id.pullToRefreshLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        fl_root.removeAllViews();
        fl_root.addView(inflate);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void createNoNotice() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_no_notice, null);
        fl_root.removeAllViews();
        fl_root.addView(inflate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the list directly, and the row's id goes to
        // RemindDetailActivity under the extra key "intentId".
        Integer intentId = list.get(position).getId();
        Intent intent = new Intent(this, RemindDetailActivity.class);
        intent.putExtra("intentId",intentId);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Resetting to 1 makes the next load-more ask for page 2 again, whatever page had been
        // reached before.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("page",""+page);
        XHttpUtils.xGetComCallback(map, ApiConst.REMIND_REMINDS, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<PolicyNoticeDb>> noticeDbResponse = gson.fromJson(result
                        ,new TypeToken<Response<List<PolicyNoticeDb>>>(){}.getType());

                if(noticeDbResponse != null){
                    if(noticeDbResponse.getMeta().getCode().equals("S002")){
                        List<PolicyNoticeDb> listData = noticeDbResponse.getData();
                        // Non-null data goes to FinishRefresh, which ends the refresh itself, so
                        // the return skips the refreshFinish(false) used for null data or a
                        // non-"S002" response.
                        if(listData != null) {
                            new FinishRefresh().execute(listData);
                            return;
                        }
                    }
                }
                mRefreshLayout.refreshFinish(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The refresh indicator is stopped before the "Unauthorized" check, so it also
                // stops when the activity then finishes.
                mRefreshLayout.refreshFinish(false);
                if(ex!=null) {
                    if ("Unauthorized".equals(ex.getMessage())) {
                        Toast.makeText(InsuranceRemindActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                        finish();
                        readyGo(LoginActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the request and goes back when the request fails or is refused.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("page",""+page);
        XHttpUtils.xGetComCallback(map, ApiConst.REMIND_REMINDS, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<PolicyNoticeDb>> noticeDbResponse = gson.fromJson(result
                        ,new TypeToken<Response<List<PolicyNoticeDb>>>(){}.getType());

                if(noticeDbResponse != null){
                    if(noticeDbResponse.getMeta().getCode().equals("S002")){
                        List<PolicyNoticeDb> listData = noticeDbResponse.getData();
                        // Unlike onRefresh, a null data list is passed on here. For example, if
                        // page 3 returns "S002" with null data, page stays 3, nothing is appended
                        // and FinishLoadMore still reports success.
                        new FinishLoadMore().execute(listData);
                        return;
                    }
                }
                // For example, page 2 becomes 3 for the request and returns to 2 here, so the next
                // load-more asks for page 3 again.
                page--;
                mRefreshLayout.refreshFinish(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                page--;
                mRefreshLayout.refreshFinish(false);
                if(ex!=null) {
                    if ("Unauthorized".equals(ex.getMessage())) {
                        Toast.makeText(InsuranceRemindActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                        finish();
                        readyGo(LoginActivity.class);
                    }
                }
            }
        });
    }

    /**
     * doInBackground sleeps 2000 ms off the main thread and returns its first argument unchanged,
     * swallowing any interruption. onPostExecute then runs on the main thread, where the shared
     * list and views may be touched.
     */
    public class FinishRefresh extends AsyncTask<List<PolicyNoticeDb>,Void,List<PolicyNoticeDb>>{
        @Override
        protected List<PolicyNoticeDb> doInBackground(List<PolicyNoticeDb>... params) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            return params[0];

        }

        @Override
        protected void onPostExecute(List<PolicyNoticeDb> result) {
            // Clearing and refilling in place keeps the list reference that the adapter holds.
            list.clear();
            list.addAll(result);
            // 千万别忘了告诉控件刷新完毕了哦！
            mRefreshLayout.refreshFinish(true);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Uses the same 2000 ms background delay as FinishRefresh, but appends the page instead of
     * replacing the list.
     */
    public class FinishLoadMore extends AsyncTask<List<PolicyNoticeDb>,Void,List<PolicyNoticeDb>>{
        @Override
        protected List<PolicyNoticeDb> doInBackground(List<PolicyNoticeDb>... params) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            return params[0];

        }

        @Override
        protected void onPostExecute(List<PolicyNoticeDb> result) {

            // A null result appends nothing but still ends loading with success, so the loading
            // indicator always stops.
            if(result != null){
                for (PolicyNoticeDb policyNoticeDb : result) {
                    list.add(policyNoticeDb);
                }
                mRefreshLayout.refreshFinish(true);
                adapter.notifyDataSetChanged();
            }else {
                mRefreshLayout.refreshFinish(true);
            }

        }
    }

}
