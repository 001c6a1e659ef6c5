package com.dorlalin.app.db;

/**
 * FileUtils joins these folder names into paths; DB_NAME and DB_VERSION go into the DaoConfig.
 */
public class AppConfig {

    //sdk所在 跟目录下的文件夹名
    public static final String SDK_ROOT_FILE = "qianfeng";
    //sdk所在 数据库 文件夹的名字
    public static final String DB_PATH = "db";
    //sdk所在 下载 文件夹的名字
    public static final String DOWN_PATH = "down";
    //数据库的名字
    public static final String DB_NAME = "notice.db";
    //数据库版本
    public static final int DB_VERSION = 1;

}
