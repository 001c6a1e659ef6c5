/*
 * Base for fragments. The view is built by xUtils injection. EventBus registration and
 * initViewsAndEvents follow once the view exists, and the registration is undone when the view is
 * destroyed. Visibility hints are split into one first-visible call, later visible calls and
 * invisible calls, tracked by a single flag per instance.
 */
package com.dorlalin.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.simple.eventbus.EventBus;
import org.xutils.x;

/**
 * Fragment基类：注入xUtils注解，按需注册EventBus，分发可见状态
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Cleared on the first visible hint and never set again, so onFirstUserVisible runs at most
     * once per fragment instance.
     */
    private boolean isFirstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the subclass's @ContentView, and its @ViewInject fields are filled
        // before onViewCreated runs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can send hints before the view is created, so these callbacks may run before
        // initViewsAndEvents and before the views are injected.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else {
            onUserInvisible();
        }
    }

    /**
     * 跳转到指定的Activity
     */
    protected void readyGo(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 网络错误
     */
    public void showNetError() {
    }

    /**
     * 第一次对用户可见
     */
    protected abstract void onFirstUserVisible();

    /**
     * 再次对用户可见
     */
    protected abstract void onUserVisible();

    /**
     * 对用户不可见
     */
    protected abstract void onUserInvisible();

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
