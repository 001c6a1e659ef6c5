/*
 * Base xUtils progress callback whose only behaviour is handling an error whose message is
 * "Unauthorized": it shows a toast and restarts at LoginActivity in a fresh task. Every other
 * callback is empty, so subclasses override only the steps they need and call super.onError to
 * keep the re-login handling.
 */
package com.dorlalin.app.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorlalin.app.ui.LoginActivity;

import org.xutils.common.Callback;

public class MyProgressCallBack<ResultType> implements Callback.ProgressCallback<ResultType> {
    private Context mContext;
    public  MyProgressCallBack(Context context){
        mContext = context;
    }
    @Override
    public void onSuccess(ResultType result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if(ex != null) {
            // Any exception thrown by the toast or by starting LoginActivity is printed and
            // swallowed, so onError itself does not throw.
            try {
                String s = ex.getMessage();
                if("Unauthorized".equals(s)) {
                    Toast.makeText(mContext, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // CLEAR_TASK only takes effect together with NEW_TASK
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
