/*
 * Sets up app-wide services at launch. After LitePal's own setup in the superclass, it configures
 * Fresco to fetch images through an OkHttp client with size-capped memory and disk caches, then
 * calls HostConfig.getHost. It also keeps a static list of activities that exit can finish
 * together.
 */
package com.brarono.ds.store;

import android.app.Activity;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.brarono.ds.store.util.FrescoUtil;
import com.brarono.ds.store.util.api.HostConfig;

import java.util.LinkedList;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
    private static final String TAG = "MyApplication";
    private static final String IMAGE_PIPELINE_CACHE_DIR = "ds_store_cache";
    /**
     * Read once at class load; for a 256 MB heap, the memory cache gets 268,435,456 / 3 =
     * 89,478,485 bytes.
     */
    private static final int MAX_HEAP_SIZE = (int)Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 3;
    /**
     * 300 × 1,048,576 = 314,572,800 bytes on disk.
     */
    public static final int MAX_DISK_CACHE_SIZE = 300 * ByteConstants.MB;
    private OkHttpClient okHttpClient;
    public static double Latitude = -1;
    public static double Longitude = -1;
    /**
     * 所有Acitity合集
     */
    private static LinkedList<Activity> activityList = new LinkedList<>();
    public int count = 0;

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        // Activities are added as given, duplicates included; each stays in the list until
        // removeActivity takes out one occurrence.
        activityList.add(activity);
    }

    /**
     * 移除已销毁的Activity
     */
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Activity关闭事件
     */
    public static void exit() {
        // Finishes every listed activity but leaves the list itself unchanged, so removal is up to
        // removeActivity; an exception stops the loop and is only printed.
        try {
            for (Activity activity : activityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        // The superclass runs first, and Fresco has to be initialized before any SimpleDraweeView
        // loads an image.
        super.onCreate();
        iniImage();
        HostConfig.getHost(getApplicationContext());
    }

    /**
     * 初始化图片加载
     */
    private void iniImage(){
        okHttpClient = new OkHttpClient();

        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(this, okHttpClient)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // Only the byte sizes limit this cache: the cache and its eviction queue
                        // are each capped at a third of the heap, while entry counts and per-entry
                        // size are left at Integer.MAX_VALUE.
                        return new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE,
                                Integer.MAX_VALUE,
                                MAX_MEMORY_CACHE_SIZE,
                                Integer.MAX_VALUE,
                                Integer.MAX_VALUE);
                    }
                })
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                        .setBaseDirectoryPath(FrescoUtil.getExternalCacheDir(this))
                        .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                        .build())
                .build();
        Fresco.initialize(this, config);
    }
}
