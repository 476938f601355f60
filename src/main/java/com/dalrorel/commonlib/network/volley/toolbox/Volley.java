/*
 * Builds and starts a Volley RequestQueue whose disk cache lives in a volley folder under the app
 * cache directory and whose network layer is BasicNetwork over OkHttpStack with a new
 * OkHttpClient.
 */
package com.dalrorel.commonlib.network.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

public class Volley {

    /** Default on-disk cache directory. */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * 创建请求队列并启动，网络请求走 OkHttp
     */
    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir),
                new BasicNetwork(new OkHttpStack(new OkHttpClient())));
        // Starting spins up the queue's own dispatcher threads, so each call yields a separate
        // running queue.
        queue.start();
        return queue;
    }
}
