/*
 * Android Application that, at process start, sets up push messaging, the xUtils framework, the
 * FMAgent SDK, a database opened from FileUtils' config and a crash handler. It keeps itself, the
 * DbManager and a click flag in static fields so any class can reach them.
 */
package com.dorlalin.app;

import android.app.Application;

import cn.fraudmetrix.sdk.FMAgent;
import cn.jpush.android.api.JPushInterface;

import com.dorlalin.app.db.FileUtils;
import com.dorlalin.library.CrashHandler;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 全局Application
 *
 */
public class BaseApp extends Application {
    private static BaseApp app;
    private  static boolean isClick = false;
    private static DbManager db;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getApp() returns this instance to anything that runs during the
        // remaining setup.
        app = this;
        //极光推送
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        // xUtils初始化，app初始化或加载时就应该调用
        x.Ext.init(this);
        // 是否输出debug日志, 开启debug会影响性能.
        x.Ext.setDebug(true);
        //同盾
        FMAgent.init(this, true);
        // 创建数据库
        db = x.getDb(FileUtils.getConfig());
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
    }

    /**
     * Reads the static field, which stays null until onCreate has run.
     */
    public DbManager getDb() {
        return db;
    }

    public static BaseApp getApp() {
        return app;
    }

    public static boolean isClick() {
        return isClick;
    }

    public static void setIsClick(boolean isClick) {
        BaseApp.isClick = isClick;
    }

}
