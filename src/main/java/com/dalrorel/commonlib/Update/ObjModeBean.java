/*
 * Read-only holder for the update service's answer: the fields have no setters, so they are only
 * filled when a response is deserialized into this class, and UpdateAgent checks code before
 * reading data.
 */
package com.dalrorel.commonlib.Update;

/**
 * 更新接口的返回，code 为 "0" 表示成功，data 为最新版本
 */
public class ObjModeBean {
    private String code;
    private String msg;
    private Version data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Version getData() {
        return data;
    }

    /**
     * 最新版本：版本号、版本名和下载地址
     */
    public static class Version {
        /**
         * UpdateAgent reports a new version only when this is strictly greater than the installed
         * versionCode.
         */
        private int versionCode;
        private String versionName;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }
    }
}
