/*
 * Logging facade whose methods all have empty bodies, so every tagged or untagged call, and
 * printParams, discard their arguments and print nothing. The private constructor prevents
 * instances.
 */
package com.brarono.ds.store.util;

import java.util.Map;

public class MyLogUtil {
    private static final String TAG = "MyLogUtil";

    private MyLogUtil() {
    }

    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void e(String msg) {
    }

    public static void w(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void printParams(Map<String, String> params) {
    }
}
