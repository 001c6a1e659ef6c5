/*
 * Shows a web page in an in-app WebView with JavaScript on. The order number from the intent's
 * data extra is put into the AllPath URL template before loading.
 */
package com.dorlalin.app.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.AllPath;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 众安H5页面，data 为订单号
 */
@ContentView(R.layout.activity_zhong_an_h5)
public class ZhongAnH5Activity extends BaseActivity {

    @ViewInject(R.id.webView)
    WebView webView;

    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Override
    protected void initViewsAndEvents() {
        String data = getIntent().getStringExtra("data");
        webView.getSettings().setJavaScriptEnabled(true);
        // 在本页面内打开跳转
        webView.setWebViewClient(new WebViewClient());
        // The replace only takes effect if the template contains bizContent=xxx literally;
        // otherwise the URL loads unchanged. A missing extra yields bizContent=null.
        String url = AllPath.ZHONG_AN_TEST.replace("bizContent=xxx", "bizContent=" + data);
        webView.loadUrl(url);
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
