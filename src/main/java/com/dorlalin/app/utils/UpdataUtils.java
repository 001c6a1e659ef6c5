/*
 * Compares the server's app version with the installed versionCode and, when the server's is
 * higher, asks the user to confirm an upgrade, with a message that depends on the network type.
 * Confirming sets the shared BaseApp click flag and starts DownloadService with the download URL;
 * cancelling clears the flag. When the server's version is not higher, only a toast appears.
 */
package com.dorlalin.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dorlalin.app.BaseApp;
import com.dorlalin.app.bean.UpdataBean;

public class UpdataUtils {
    public static void contrastVersion(final UpdataBean.DataBean updataBean, final Context context) {
        // app_version must be a whole-number string: "12" parses, while "1.2" makes parseInt throw
        // NumberFormatException.
        int newVersion = Integer.parseInt(updataBean.getApp_version());
        int curVersion = getCurrentVersion(context);
        String content = "";
        // Strictly greater: server 12 against installed 11 shows the dialog, while equal versions
        // show the up-to-date toast.
        if (newVersion > curVersion) {
            String netName = NetworkUtil.getNetWorkName(context);
            int type = NetworkUtil.getNetWorkType(context);
            // 0: no network, 1: wifi, 2: mobile network
            switch (type) {
                case 0:
                    content = "暂无网络，请检查网络状态后继续操作";
                    break;
                case 1:
                    content = "当前网络状态:" + netName + "\n是否确定升级";
                    break;
                case 2:
                    content = "当前为非wifi状态，是否确定继续进行升级";
                    break;
            }
            // The dialog appears for every network type, including no network, where the message
            // only warns; any other type leaves content empty.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage("新版本号:" + updataBean.getApp_version() + "\n" + updataBean.getApp_content() + "\n" + content)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            BaseApp.setIsClick(false);
                        }
                    })
                    .setPositiveButton("确认升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stays true while the download runs; DownloadService sets it back to
                            // false on success or error.
                            BaseApp.setIsClick(true);
                            Intent intent = new Intent(context, DownloadService.class);
                            String path = updataBean.getApp_url();
                            intent.putExtra("path", path);
                            context.startService(intent);
                        }
                    });
            dialog.show();
        } else {
            Toast.makeText(context,"当前已是最新版本",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 0 when the package lookup fails, so any server version above 0 then counts as newer.
     */
    public static int getCurrentVersion(Context ctx) {
        int version = 0;
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
            return 0;
        }
        return version;
    }
}
