/*
 * Reads the active network from ConnectivityManager to report a number for the connection kind or
 * its type name.
 */
package com.dorlalin.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * 0: 无网络, 1: wifi, 2: 移动网络
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected counts as none; any connected type other than
        // wifi, such as mobile, returns 2.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    /**
     * 当前网络的类型名
     */
    public static String getNetWorkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a missing network is filtered out here; a present but disconnected one still
        // returns its type name.
        if (info == null) {
            return "";
        }
        return info.getTypeName();
    }
}
