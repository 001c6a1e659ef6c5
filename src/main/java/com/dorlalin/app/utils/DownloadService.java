/*
 * Downloads the file at the URL in the "path" extra, shows progress in one status-bar
 * notification, and on success opens the package installer for the saved file. IntentService runs
 * onHandleIntent on a worker thread, which hands the transfer to Xutil.DownLoadFile with a
 * MyProgressCallBack subclass. Every notification uses the same NOTIFICATION_ID, so each
 * sendNotification replaces the previous one and clearNotification removes it. On success or error
 * the shared BaseApp click flag, set to true when the upgrade is confirmed in UpdataUtils, goes
 * back to false.
 */
package com.dorlalin.app.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorlalin.app.BaseApp;
import com.dorlalin.app.R;
import com.dorlalin.app.db.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * 文件下载
 *
 */
public class DownloadService extends IntentService {
    /**
     * A single fixed id, so every post replaces the same notification instead of stacking new
     * ones.
     */
    private static final int NOTIFICATION_ID = "DowmloadNotification".hashCode();

    /**
     * The system creates services through a public no-argument constructor; "download" names the
     * worker thread.
     */
    public DownloadService(){
        super("download");
    }

    public DownloadService(String name) {
        super(name);
    }

    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getStringExtra("path");
        // Keeps the text after the last '/', e.g. "a/b/app.apk" gives "app.apk"; a path with no
        // slash is kept whole.
        String name = path.substring(path.lastIndexOf("/") + 1);
        // A random UUID is prefixed with no separator, e.g. "<uuid>app.apk", so repeated downloads
        // of one name never overwrite each other.
        final String target = FileUtils.getDownPath() + "/" + UUID.randomUUID().toString() + name;
        final File targetFile = new File(target);
        // Missing parent directories are created before the download writes to the target.
        if(!targetFile.getParentFile().exists())
            targetFile.getParentFile().mkdirs();
        clearNotification();
        sendNotification("车保通准备升级","车保通","车保通开始下载");
        Xutil.DownLoadFile(path, target, new MyProgressCallBack<File>(this) {
            @Override
            public void onSuccess(File result) {
                super.onSuccess(result);
                BaseApp.setIsClick(false);
                clearNotification();
                sendNotification("车保通下载完成", "车保通下载完成\n", "下载完成.\n保存路径:" + target);
                Uri uri = Uri.fromFile(targetFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from a Service context, not
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The superclass handles an "Unauthorized" message by sending the user to login.
                super.onError(ex, isOnCallback);
                BaseApp.setIsClick(false);
                clearNotification();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                super.onLoading(total, current, isDownloading);
                // The total > 0 check avoids dividing by zero when the length is unknown; e.g. 512
                // of 2048 bytes gives "25.0%", because Math.floor returns a double.
                if(isDownloading && total > 0) {
                    String progress = Math.floor(1.0 * current / total * 100) + "%";
                    sendNotification("车保通开始下载", "车保通正在下载", "下载进度：" + progress);
                }
            }
        });
    }

    public void sendNotification(String ticker, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder nb = new Notification.Builder(this);
        nb.setContentInfo("").setContentText(content)
                .setContentTitle(title).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.notifacation_argeicon))
                .setSmallIcon(R.mipmap.notifacation_icon).setSubText("").setTicker(ticker);
        Notification n = nb.build();
        notificationManager.notify(NOTIFICATION_ID, n);
    }

    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
