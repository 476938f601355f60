/*
 * Gson writes appKey, packageName and params as the JSON request body. packageName is taken from
 * the context once, at construction.
 */
package com.brarono.ds.store.util.bean;

import android.content.Context;

/**
 * 请求体：appKey 和参数原样发送，附带客户端包名
 */
public class Request<T> {
    private String appKey;
    private String packageName;
    private T params;

    public Request(Context context, String appKey, T params) {
        this.appKey = appKey;
        // A null context leaves packageName null.
        this.packageName = context == null ? null : context.getPackageName();
        this.params = params;
    }

    public String getAppKey() {
        return appKey;
    }

    public T getParams() {
        return params;
    }
}
