/*
 * Covers the app update flow in two cases. When the server offers version 2, MainActivity shows
 * the update dialog after its splash delay. Confirming starts DownloadService, which the test runs
 * by hand before awaiting the installer intent and comparing the saved file byte for byte. When
 * the offered version equals the installed versionCode 1, contrastVersion only shows a toast.
 */
package com.dorlalin.app.utils;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorlalin.app.BaseApp;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.bean.UpdataBean;
import com.dorlalin.app.ui.AboutUsActivity;
import com.dorlalin.app.ui.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdataUtilsTest {

    /** After the splash the newer version is offered; 确认升级 downloads it with notifications and opens the installer. */
    @Test
    public void updateDownloadsServerFileAndOpensInstaller() throws Exception {
        BaseApp.setIsClick(false);
        final Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(MainActivity.class);
        // Two seconds of main-looper time pass the splash delay; the update check is still
        // asynchronous, so the dialog is then awaited.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("新版本号:2\n1.新增分期账单查询"));
        // The positive button is 确认升级; pressing it starts DownloadService with the apk's server
        // path.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("https://www.insurance-service.example/insurance-ws/app/download/chebaotong-2.apk", start.getStringExtra("path"));

        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and onHandleIntent is called directly.
        Robolectric.buildService(DownloadService.class, start).create().get().onHandleIntent(start);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("车保通开始下载", text(notifications));
        final Intent[] installer = new Intent[1];
        // Polls until an activity start, the installer, has been recorded.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                installer[0] = shadowOf(app).getNextStartedActivity();
                return installer[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        // The apk is saved under the app's external cache directory and must match the server's
        // file, which is read relative to the working directory.
        assertTrue(apk.getPath().startsWith(app.getExternalCacheDir().getPath()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/chebaotong-2.apk")), Files.readAllBytes(apk.toPath()));
        // Index 0 of the posted notifications, which showed the start text, now shows the finish
        // text with the saved path.
        assertEquals("下载完成.\n保存路径:" + apk.getPath(), text(notifications));
    }

    /** A version not newer than the app's versionCode 1 only toasts 当前已是最新版本. */
    @Test
    public void sameVersionOnlyToastsUpToDate() {
        // app_version is a string in the JSON; "1" equals the installed versionCode 1, so it is
        // not newer.
        UpdataBean.DataBean same = new Gson().fromJson("{\"app_version\":\"1\",\"app_url\":\"http://x/a.apk\"}", UpdataBean.DataBean.class);
        UpdataUtils.contrastVersion(same, Robolectric.setupActivity(AboutUsActivity.class));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String text(NotificationManager notifications) {
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Reads the text line of the first posted notification; String.valueOf gives "null" when
        // it has none.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
