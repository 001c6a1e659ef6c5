/*
 * Sends GET or POST requests through xUtils with the given parameters, adding an X-Token header
 * whenever a login token is set. Replies go to the given CommonSuccess callback.
 */
package com.dorlalin.app.utils;

import com.dorlalin.app.common.Login;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * xUtils 网络请求封装，登录后带上 X-Token
 */
public class XHttpUtils {

    /**
     * GET请求，参数放在地址后
     */
    public static void xGetComCallback(Map<String, String> params, String url, CommonSuccess callback) {
        RequestParams requestParams = new RequestParams(url);
        // Each map entry becomes a query parameter, and a null map throws before any request is
        // sent.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        addToken(requestParams);
        x.http().get(requestParams, callback);
    }

    /**
     * POST请求，参数放在请求体
     */
    public static void xPostComCallback(Map<String, String> params, String url, CommonSuccess callback) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        addToken(requestParams);
        x.http().post(requestParams, callback);
    }

    private static void addToken(RequestParams requestParams) {
        // With no token, the header is left out and the request is still sent.
        if (Login.getToken() != null) {
            requestParams.addHeader("X-Token", Login.getToken());
        }
    }
}
