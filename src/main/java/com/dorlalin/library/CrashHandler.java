/*
 * Process-wide crash logger. init keeps the current default handler and installs this one in its
 * place. On an uncaught exception the stack trace is saved first and the kept handler then runs,
 * so normal crash handling still happens.
 */
package com.dorlalin.library;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃信息写入 files/crash 目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Until this runs with a context, saveCrashInfo fails on the null context, logs the failure
     * and writes nothing.
     */
    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    // 保存异常信息到文件
    private void saveCrashInfo(Throwable ex) {
        PrintWriter writer = null;
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // Names have one-second resolution, so two crashes in the same second write the same
            // file and the later one replaces the earlier.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            File file = new File(dir, "crash-" + time + ".log");
            writer = new PrintWriter(new FileWriter(file));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("CrashHandler", "保存崩溃信息失败", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
