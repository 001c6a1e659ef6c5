/*
 * Base callback for string replies. Errors are only logged, cancel and finish do nothing, and
 * subclasses supply onSuccess.
 */
package com.dorlalin.app.utils;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * 网络请求的公共回调，onSuccess 由调用者实现
 */
public abstract class CommonSuccess implements Callback.CommonCallback<String> {

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("CommonSuccess", "请求失败", ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
