/*
 * Holds the web service's string result codes (client check, server token check, login and
 * register outcomes) and a directory path for APK files under external storage.
 */
package com.fenrinor.pro.ws.result;

import android.os.Environment;

/**
 * WebService 结果集Code
 */
public class Codes {

    /****
     * 客户端验证的code
     */
    public static final String Success_App = "S002";
    public static final String Error_App = "E002";

    /**
     * 服务器端验证的code
     */
    public static final String Success_Token = "S001";
    public static final String Error_Token = "E001";


    public static final String Login_Success = "1001";
    public static final String Login_Error = "1002";
    public static final String Login_Error_State = "1003";

    public static final String Register_Error = "1004";
    public static final String Register_Success = "1005";



    /**
     * Static and final, so the external storage path is read once, when the class is first loaded.
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String APK_PATH = SDCARD_ROOT + "/carInsurance/apk";
}
