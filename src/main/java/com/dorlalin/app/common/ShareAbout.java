/*
 * Names the preferences file and the keys under which the saved flag, phone number, token and
 * notice setting are stored.
 */
package com.dorlalin.app.common;

public class ShareAbout {

    public static final String SHARE_FILE = "phoneNumber"; //sp文件名
    public static final String SHARE_BOOLEN = "isSave";//用于判断是否将token，手机号码等保存在sp中
    public static final String SHARE_KEY = "phone"; //sp文件的key
    public static final String SHARE_TOKEN = "token"; //sp文件的key
    public static final String SYSTEM_NOTICE = "systemNotice"; //sp文件的key

}
