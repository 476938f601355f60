/*
 * Holds the API base URL for the whole process. The first getHost call with a context loads it
 * from resources, and later calls return the cached value.
 */
package com.brarono.ds.store.util.api;

import android.content.Context;

import com.brarono.ds.store.R;

/**
 * 接口地址，取自资源 api_host（本机的接口服务），可用 setHost 改写
 */
public class HostConfig {
    private static String host;

    public static String getHost(Context context) {
        // Before anything is loaded, a call with a null context returns null.
        if (host == null && context != null) {
            host = context.getString(R.string.api_host);
        }
        return host;
    }

    public static void setHost(String newHost) {
        // Applies to later callers: ApiAdapter rebuilds on its next create, but UploadImgUtil
        // keeps the host it already read.
        host = newHost;
    }
}
