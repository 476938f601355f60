/*
 * Checks whether a newer build of a package is on offer. update reads the service URL from this
 * app's manifest meta-data, appends the package name set by setPackageName and requests the
 * answer; on success it compares the returned versionCode with the installed one of that package.
 * Every path, including the early return, reports through onUpdateReturned once, so
 * setUpdateListener and setPackageName must be called before update.
 */
package com.dalrorel.commonlib.Update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.dalrorel.commonlib.util.LogUtil;
import com.dalrorel.commonlib.util.VolleyUtil;

/**
 * 检查更新：向更新接口查询包的最新版本，与已安装的 versionCode 比较
 */
public class UpdateAgent {
    private static final String TAG = "UpdateAgent";
    /**
     * manifest 中 application 的 meta-data，值为更新接口地址
     */
    public static final String META_UPDATE_URL = "com.dalrorel.commonlib.UPDATE_URL";
    //有新版本
    public static final int STATUS_NEW = 1;
    //已是最新版本
    public static final int STATUS_NO_UPDATE = 2;
    // 3 is reserved (e.g. "no Wi-Fi, not checked" in other agents); this check never sends it.
    //检查失败（无应答或应答有误）
    public static final int STATUS_FAILED = 4;

    /**
     * Package whose name is sent and whose installed version is compared; it need not be the
     * calling app.
     */
    private String packageName;
    private UpdateListener updateListener;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * 发起检查，结果在主线程回调一次
     */
    public void update(Context context) {
        final PackageManager pm = context.getPackageManager();
        String url;
        try {
            // Looks up the running app's own package, not packageName, so the URL always comes
            // from this app's manifest.
            url = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(META_UPDATE_URL);
        } catch (PackageManager.NameNotFoundException e) {
            url = null;
        }
        // Missing meta-data ends the check here with STATUS_FAILED and no answer, before any
        // network call.
        if (url == null) {
            LogUtil.getInstance().e(TAG, "no " + META_UPDATE_URL + " in the manifest");
            updateListener.onUpdateReturned(STATUS_FAILED, null);
            return;
        }
        // Uri.encode percent-escapes the name; letters, digits and dots are left as they are, so a
        // dotted package name passes unchanged.
        url = url + "?package=" + Uri.encode(packageName);
        VolleyUtil.getInstance(context).getJsonByGet(url, ObjModeBean.class, TAG, null, false,
                new Listener<ObjModeBean>() {
                    @Override
                    public void onResponse(ObjModeBean info) {
                        // Success needs an answer, a code of exactly "0" and a version; anything
                        // else reports STATUS_FAILED with whatever was parsed.
                        if (info == null || !"0".equals(info.getCode()) || info.getData() == null) {
                            updateListener.onUpdateReturned(STATUS_FAILED, info);
                            return;
                        }
                        int installed;
                        try {
                            installed = pm.getPackageInfo(packageName, 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            // 包未安装，无法比较
                            updateListener.onUpdateReturned(STATUS_FAILED, info);
                            return;
                        }
                        // Strictly newer only: server 12 against installed 11 gives STATUS_NEW, 11
                        // against 11 gives STATUS_NO_UPDATE.
                        updateListener.onUpdateReturned(info.getData().getVersionCode() > installed
                                ? STATUS_NEW : STATUS_NO_UPDATE, info);
                    }
                }, null, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors land here, with no parsed answer to pass on.
                        LogUtil.getInstance().e(TAG, "update check failed: " + error);
                        updateListener.onUpdateReturned(STATUS_FAILED, null);
                    }
                });
    }
}
