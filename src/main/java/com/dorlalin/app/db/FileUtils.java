/*
 * Resolves and creates the app's storage directories, and builds the xUtils database configuration
 * from them. getRootPath picks a base directory from the API level and the storage state.
 * getDownPath and getDbFile each append a subfolder named in AppConfig and create it if it is
 * absent, and getConfig points the database at that db folder. Every call recomputes the path and
 * may create directories, so BaseApp.getApp() must already return the application.
 */
package com.dorlalin.app.db;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dorlalin.app.BaseApp;

import java.io.File;

import org.xutils.DbManager;

public class FileUtils {
    /**
     * 获得sdk 所在根目录
     */
    public static File getRootPath() {
        File externalCacheDir = null;
        // API 14 and above use the app's external cache dir (its internal one while external storage
        // is unavailable); older devices use a folder on mounted external storage, otherwise one under
        // the data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            externalCacheDir= BaseApp.getApp().getExternalCacheDir();
        else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            externalCacheDir=new File(Environment.getExternalStorageDirectory()
                    + File.separator+ AppConfig.SDK_ROOT_FILE);
        else externalCacheDir=new File(Environment
                    .getDataDirectory()
                    + File.separator
                    + BaseApp.getApp().getPackageName()
            );
        if (externalCacheDir == null) externalCacheDir = BaseApp.getApp().getCacheDir();
        // mkdirs also creates any missing parent directories; its result is not checked before the
        // directory is returned.
        if(!externalCacheDir.exists()) externalCacheDir.mkdirs();
        return externalCacheDir;
    }

    /**
     * 得到下载的 所在路径
     *
     */
    public static String getDownPath() {
        File down = new File(getRootPath()+ File.separator+ AppConfig.DOWN_PATH);
        if(!down.exists()) down.mkdirs();
        return down.getAbsolutePath();
    }

    /**
     * 得到文件的名字
     */
    public static String getFileNameFromUrl(String url){
        if(!TextUtils.isEmpty(url)){
            return url.substring(url.lastIndexOf("/") + 1);//+1跳过斜杠
        }
        // Null and empty input both give an empty name.
        return "";
    }

    /**
     * 得到数据库 所在路径
     *
     */
    public static File getDbFile() {
        File dbPath = new File(getRootPath()+ File.separator+ AppConfig.DB_PATH);
        if(!dbPath.exists()) dbPath.mkdirs();
        return dbPath;
    }

    /**
     * 得到数据库连接
     */
    public static DbManager.DaoConfig getConfig(){
        // Combines the db directory with AppConfig's name and version, so changing DB_VERSION
        // changes the version passed to xUtils.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbDir(FileUtils.getDbFile())
                .setDbName(AppConfig.DB_NAME)
                .setAllowTransaction(true)
                .setDbVersion(AppConfig.DB_VERSION);
        return daoConfig;
    }
}
