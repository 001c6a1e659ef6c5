/*
 * Base for screens. onCreate sets the context field, lets xUtils inject the content view, the view
 * fields and the click handlers, and registers with EventBus when the subclass asks. It then calls
 * initViewsAndEvents, so subclasses can already use injected views there. onDestroy undoes the
 * registration under the same flag.
 */
package com.dorlalin.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * Activity基类：注入xUtils注解，按需注册EventBus
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 绑定 @ContentView、@ViewInject、@Event
        x.view().inject(this);
        // isBindEventBusHere is read again in onDestroy, so it must give the same answer both
        // times for register and unregister to pair up.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 跳转到指定的Activity
     */
    protected void readyGo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 是否注册EventBus
     */
    protected abstract boolean isBindEventBusHere();

    /**
     * 初始化界面和事件
     */
    protected abstract void initViewsAndEvents();

    /**
     * 加载状态显示的目标View
     */
    protected abstract View getLoadingTargetView();
}
