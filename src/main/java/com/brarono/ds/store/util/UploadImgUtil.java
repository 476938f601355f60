/*
 * Turns the server's relative image paths into full URLs and back, using the API host as the
 * prefix. A single shared instance is created on first use.
 */
package com.brarono.ds.store.util;

import android.content.Context;
import android.text.TextUtils;

import com.brarono.ds.store.util.api.HostConfig;

/**
 * 图片地址：服务器返回相对路径，图片与接口同一地址
 */
public class UploadImgUtil {
    private static UploadImgUtil uploadImgUtil;
    private String host;

    private UploadImgUtil(Context context) {
        // The host is read once, here. A later HostConfig.setHost does not change this instance's
        // copy.
        host = HostConfig.getHost(context.getApplicationContext());
    }

    public static UploadImgUtil getInstance(Context context) {
        if (uploadImgUtil == null) {
            uploadImgUtil = new UploadImgUtil(context);
        }
        return uploadImgUtil;
    }

    public String getImgUrl(String path) {
        // A null or empty path, or one that is already an absolute http URL, is returned
        // unchanged.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // A leading slash is dropped, so both "/img/a.png" and "img/a.png" become host +
        // "img/a.png".
        return host + (path.startsWith("/") ? path.substring(1) : path);
    }

    public String getRelativeUrl(String url) {
        if (url != null && url.startsWith(host)) {
            // The reverse step: host + "img/a.png" gives "img/a.png". URLs with any other prefix
            // come back unchanged.
            return url.substring(host.length());
        }
        return url;
    }
}
