/*
 * Retrofit is rebuilt only when HostConfig's host differs from the current base URL, so a setHost
 * takes effect on the next create. Service instances created earlier keep the old address.
 */
package com.brarono.ds.store.util.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建接口实例（Gson 解析，RxJava2 适配），地址为 HostConfig 的配置；同一地址共用一个 Retrofit
 */
public class ApiAdapter {
    private static Retrofit retrofit;

    /**
     * synchronized keeps two threads from building and swapping the shared Retrofit at the same
     * time.
     */
    public static synchronized <T> T create(Class<T> service) {
        // With a null context, the host must already have been loaded by getHost with a context or
        // set by setHost.
        String host = HostConfig.getHost(null);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(host)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
