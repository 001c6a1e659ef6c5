/*
 * Downloads a URL through xUtils and saves it to the target path, reporting progress and the saved
 * File to the callback.
 */
package com.dorlalin.app.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 文件下载
 */
public class Xutil {

    public static void DownLoadFile(String url, String target, Callback.ProgressCallback<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(target);
        x.http().get(params, callback);
    }
}
