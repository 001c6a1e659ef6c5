/*
 * Lists system notices page by page in a pull-to-refresh list and opens a notice's detail screen
 * on tap. The first load runs createData for page 1, which either shows an empty placeholder or
 * builds the list view. Pull-down refresh refetches page 1 and replaces the list, and pull-up load
 * more fetches the next page and appends it. All three share the page counter and the list backing
 * the adapter, and each updates that list before notifying the adapter. An Unauthorized error
 * closes the screen and opens the login screen.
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
import com.dorlalin.app.adpter.SystemNoticeAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.db.SystemNoticeDb;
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

@ContentView(R.layout.activity_system_notice)
public class SystemNoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private SystemNoticeAdapter adapter;
    /**
     * Backing list shared with the adapter; every change to it must be followed by
     * notifyDataSetChanged for the list view to show it.
     */
    private List<SystemNoticeDb> list;
    private PullToRefreshLayout mRefreshLayout;
    private PullListView listView;

    /**
     * Last page requested; load more raises it before the request and lowers it again on failure,
     * so after a failed load from page 2 it is back at 2 and the next try asks for page 3 again.
     */
    private int page = 1;//请求的页数

    @ViewInject(R.id.fl_root)
    FrameLayout fl_root;
    private View inflate;

    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Override
    protected void initViewsAndEvents() {
        list = new ArrayList<>();
        createData();
    }

    private void createData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        XHttpUtils.xGetComCallback(map, ApiConst.NOTICE_PUSH, new CommonSuccess() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failure whose message is Unauthorized is treated as an expired login and sends
                // the user to the login screen; other errors leave the screen as it is.
                if (ex != null && "Unauthorized".equals(ex.getMessage())) {
                    Toast.makeText(SystemNoticeActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    finish();
                    readyGo(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<SystemNoticeDb>> meta = gson.fromJson(result, new TypeToken<Response<List<SystemNoticeDb>>>() {
                }.getType());
                if (meta != null && meta.getMeta().getCode().equals("S002")) {
                    List<SystemNoticeDb> data = meta.getData();
                    // A null page means there are no notices at all and swaps in the placeholder
                    // layout; a non-null list, even an empty one, builds the list view.
                    if (data == null) {
                        createNoNotice();
                    } else {
                        createListView();
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });


    }

    private void createListView() {
        // The adapter wraps the shared list, and the refresh listener is registered in this
        // method, so onRefresh and onLoadMore can only run after mRefreshLayout has been set here.
        adapter = new SystemNoticeAdapter(this, list, R.layout.layout_system_notice);
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_pulltorefreshlistview, null);
        listView = inflate.findViewById(R.id.pullListView);
        mRefreshLayout = inflate.findViewById(R.id.pullToRefreshLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Clearing fl_root first makes the list replace the placeholder or any earlier content
        // instead of stacking on top of it.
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //打开详情界面
        int intentId = list.get(position).getId();
        // Type 0 makes the detail screen use the notice detail URL with this id.
        Intent intent = new Intent(SystemNoticeActivity.this, SystemDetailActivity.class);
        intent.putExtra("intentId",intentId);
        intent.putExtra("type",0);
        startActivity(intent);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts from page 1, discarding however far load more had progressed.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        XHttpUtils.xGetComCallback(map, ApiConst.NOTICE_PUSH, new CommonSuccess() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mRefreshLayout.refreshFinish(false);
                if (ex != null && "Unauthorized".equals(ex.getMessage())) {
                    Toast.makeText(SystemNoticeActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    finish();
                    readyGo(LoginActivity.class);
                }
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<SystemNoticeDb>> meta = gson.fromJson(result, new TypeToken<Response<List<SystemNoticeDb>>>() {
                }.getType());
                if (meta != null && meta.getMeta().getCode().equals("S002")) {
                    List<SystemNoticeDb> data = meta.getData();
                    if (data != null) {
                        new FinishRefresh().execute(data);
                        return;
                    }
                }
                // A reply without code S002, or one with null data, ends the refresh as failed
                // without touching the list.
                mRefreshLayout.refreshFinish(false);
            }
        });

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        XHttpUtils.xGetComCallback(map, ApiConst.NOTICE_PUSH, new CommonSuccess() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Rolling page back on error makes the next load more ask for the same page again.
                page--;
                mRefreshLayout.refreshFinish(false);
                if (ex != null && "Unauthorized".equals(ex.getMessage())) {
                    Toast.makeText(SystemNoticeActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    finish();
                    readyGo(LoginActivity.class);
                }
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response<List<SystemNoticeDb>> meta = gson.fromJson(result, new TypeToken<Response<List<SystemNoticeDb>>>() {
                }.getType());
                if (meta != null && meta.getMeta().getCode().equals("S002")) {
                    List<SystemNoticeDb> data = meta.getData();
                    // Null data is passed on as well; FinishLoadMore then ends loading as
                    // successful with nothing appended, and page keeps its raised value.
                    new FinishLoadMore().execute(data);
                } else {
                    page--;
                    mRefreshLayout.refreshFinish(false);
                }
            }
        });

    }

    //上拉加载更多
    public class FinishLoadMore extends AsyncTask<List<SystemNoticeDb>, Void, List<SystemNoticeDb>> {


        @Override
        protected List<SystemNoticeDb> doInBackground(List<SystemNoticeDb>... params) {
            try {
                // The 2 second pause runs off the UI thread and only delays when the pull-up
                // indicator is dismissed; the list itself is returned unchanged.
                Thread.sleep(2000);
            } catch (Exception e) {
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(List<SystemNoticeDb> result) {
            if (result != null) {
                for (SystemNoticeDb nd : result) {
                    list.add(nd);
                }
                mRefreshLayout.refreshFinish(true);
                adapter.notifyDataSetChanged();
            } else {
                mRefreshLayout.refreshFinish(true);
            }

        }
    }

    //下拉刷新
    public class FinishRefresh extends AsyncTask<List<SystemNoticeDb>, Void, List<SystemNoticeDb>> {


        @Override
        protected List<SystemNoticeDb> doInBackground(List<SystemNoticeDb>... params) {
            try {
                Thread.sleep(2000);

            } catch (Exception e) {
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(List<SystemNoticeDb> result) {
            // Clearing before adding replaces the old pages with page 1, matching the reset page
            // counter.
            list.clear();
            list.addAll(result);
            mRefreshLayout.refreshFinish(true);
            adapter.notifyDataSetChanged();
        }
    }
}
