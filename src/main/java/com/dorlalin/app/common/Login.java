/*
 * Keeps login values in static fields so that other code can read them from memory instead of from
 * preferences storage each time. All of this state is process-wide and shared, and nothing here
 * loads or saves it. Callers must set the values, for example after login, before they read them.
 * A fresh process starts with null strings, false flags and a zero notice value.
 */
package com.dorlalin.app.common;

/**
 * Description：存储登录后的各种数据，省的以后直接从sp中拿，耗时
 */
public class Login {

    private static String token ;//用户的token,
    private static String phone ;//用户的手机号，账户登录和登录和屏幕解锁时用到
    private static String publicRSA;//rsa公钥
    private static boolean isLogin ;//判断用户是否登录
    private static boolean isPush;//判断是否进入屏幕解锁
    /**
     * Unlike the other fields, this one is public, so code can write it directly as well as
     * through setSystemNotice.
     */
    public static int systemNotice;//判断推送通知是否显示


    public static int getSystemNotice() {
        return systemNotice;
    }
    public static boolean isPush() {
        return isPush;
    }
    public static void setSystemNotice(int systemNotice) {
        Login.systemNotice = systemNotice;
    }
    public static void setIsPush(boolean isPush) {
        Login.isPush = isPush;
    }
    public static String getToken() {
        return token;
    }
    public static void setToken(String token) {
        Login.token = token;
    }
    public static void setPublicRSA(String publicRSA) {
        Login.publicRSA = publicRSA;
    }
    public static String getPublicRSA() {
        return publicRSA ;
    }
    public static String getPhone() {
        return phone;
    }
    public static void setPhone(String phone) {
        Login.phone = phone;
    }
    public static boolean isLogin() {
        return isLogin;
    }
    public static void setIsLogin(boolean isLogin) {
        Login.isLogin = isLogin;
    }


}
