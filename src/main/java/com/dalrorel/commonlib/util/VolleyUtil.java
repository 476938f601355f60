package com.dalrorel.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalrorel.commonlib.cache.model.JsonCache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.dalrorel.commonlib.network.volley.toolbox.GsonRequest;
import com.dalrorel.commonlib.network.volley.toolbox.JsonRequest;
import com.dalrorel.commonlib.network.volley.toolbox.StringRequest;
import com.dalrorel.commonlib.network.volley.toolbox.Volley;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * volley 访问网络封装
 */
public class VolleyUtil {

    private static final String TAG = "VolleyUtil";
    /**
     * 30 * 1000 = 30000, passed as the timeout to every retry policy below.
     */
    private static final int Time_OUT = 30 * 1000;
    //重试次数
    private static final int RETRY = 2;
    //倍数
    private static final float BACK_OFF_MULTIPLIER = 0f;

    //Volley.newRequestQueue创建的是默认的缓存空间，此类使用数据库缓存，没有默认的缓存空间，所以设置为false
    private RequestQueue mQueue;
    // json和对象转换Gson
    private Gson gson = new Gson();
    /**
     * Volatile, so the double-checked lock below never hands out a partly built instance.
     */
    private static volatile VolleyUtil singleInstance = null;


    private VolleyUtil(Context context) {
        // The first caller's Context builds the queue; later calls reuse it and ignore their
        // Context.
        this.mQueue = Volley.newRequestQueue(context);
    }

    /**
     * VolleyUtil实例
     *
     * @return 单例实例
     */
    public static VolleyUtil getInstance(Context context) {
        // Double-checked so that the lock is taken only while the instance is still missing.
        if (singleInstance == null) {
            synchronized (VolleyUtil.class) {
                if (singleInstance == null) {
                    singleInstance = new VolleyUtil(context);
                }
            }
        }
        return singleInstance;
    }

    /**
     * Post提交Json字符串请求服务器取 String
     *
     * @param url         网址
     * @param callBack    回调（包括Json或解析对象成功回调，刷新数据）
     * @param requestBody 提交的Json 字符串
     */
    public void getStringByPostJson(String url, Object tag,
                                    Map<String, String> headers,
                                    String requestBody,
                                    boolean cacheFirst,
                                    Listener<String> callBack,
                                    Listener<String> backgroundCallBack,
                                    ErrorListener errorListener) {

        // The public overload reorders its arguments into the private 9-argument overload, where
        // cacheFirst comes before headers.
        getStringByPostJson(Request.Method.POST, url, tag, cacheFirst, headers, requestBody, callBack, backgroundCallBack, errorListener);
    }

    /**
     * 先读缓存（如果缓存优先），再发起Json字符串请求
     *
     * @param method
     * @param url
     * @param tag
     * @param headers
     * @param params
     * @param cacheFirst
     * @param listener
     * @param backgroundListener
     * @param errorListener
     */
    private void getStringByPostJson(int method, final String url, Object tag,
                                     final boolean cacheFirst,
                                     Map<String, String> headers,
                                     String params,
                                     Listener<String> listener,
                                     Listener<String> backgroundListener,
                                     ErrorListener errorListener) {
        String jsonData = null;
        if (cacheFirst) {
            // The database cache is read only when cacheFirst is set; otherwise jsonData stays
            // null and nothing is delivered early.
            jsonData = getCache(cacheKey(url, params));
        }
        // On a cache hit the cached body goes to the callback at once, on the caller's thread,
        // before any network request is made.
        if (jsonData != null && cacheFirst) {
            if (listener != null) {
                listener.onResponse(jsonData);
            }
            // The network result then goes only to backgroundListener, and only if its MD5 differs
            // from the cached copy.
            getStringByPostJson(method, url, tag, headers, params, cacheFirst, true, jsonData, backgroundListener, errorListener);
        } else {
            // On a miss, or when cacheFirst is off, the network result goes straight to the normal
            // callback.
            getStringByPostJson(method, url, tag, headers, params, cacheFirst, false, jsonData, listener, errorListener);
        }
    }


    /**
     * 发起Json字符串请求，结果交给缓存处理
     *
     * @param url
     * @param tag
     * @param headers
     * @param params
     * @param isBackgroundTask
     * @param oldStringData
     * @param callBack
     * @param errorListener
     * @return null
     */
    private String getStringByPostJson(int method,
                                       final String url,
                                       final Object tag,
                                       final Map<String, String> headers,
                                       final String params,
                                       final boolean cacheFirst,
                                       final boolean isBackgroundTask,
                                       final String oldStringData,
                                       final Listener<String> callBack,
                                       final ErrorListener errorListener) {

        Listener<String> listener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, " requestString  ok !" + response);
                // The response is also the data to cache, so the MD5 check compares the raw body
                // with the cached body.
                cacheData(cacheKey(url, params), cacheFirst, isBackgroundTask, oldStringData, callBack, response, response);
            }
        };

        JsonRequest stringRequest = new JsonRequest(method, url, headers, params, listener, errorListener);

        // The same timeout, retry count and multiplier are used for every request this class
        // sends.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Time_OUT, RETRY, BACK_OFF_MULTIPLIER));

        // Volley's own cache is turned off; caching is done only through the database in
        // cacheData.
        stringRequest.setShouldCache(false);
        // The tag is what cancelAll(tag) matches on.
        stringRequest.setTag(tag);
        mQueue.add(stringRequest);
        Log.w(TAG, "---requestString url = " + url);

        // Always returns null; callers get results only through the listeners.
        return null;
    }


    /**
     * Post请求服务器取 String 对象（不解析，如果只是获取返回的结果就用这个）
     *
     * @param url      网址
     * @param listener 回调（包括Json或解析对象成功回调，刷新数据）
     * @param params   POST发送键值对
     */
    public void getStringByPost(String url, Object tag, boolean cacheFirst,
                                Map<String, String> headers,
                                Map<String, String> params,
                                Listener<String> listener,
                                Listener<String> backgroundlistener,
                                ErrorListener errorListener) {
        getString(Request.Method.POST, url, tag, cacheFirst, headers, params, listener, backgroundlistener, errorListener);
    }

    /**
     * Get请求服务器取 String 对象（不解析，如果只是获取返回的结果就用这个）
     *
     * @param url      网址
     * @param listener 回调（包括Json或解析对象成功回调，刷新数据）
     */
    public void getStringByGet(String url, Object tag, boolean cacheFirst,
                               Map<String, String> headers,
                               Listener<String> listener,
                               Listener<String> backgroundlistener,
                               ErrorListener errorListener) {

        // GET sends no body, so requestBody is passed as null.
        getString(Request.Method.GET, url, tag, cacheFirst, headers, null, listener, backgroundlistener, errorListener);
    }

    private void getString(int method, final String url, Object tag, final boolean cacheFirst,
                           Map<String, String> headers,
                           Map<String, String> requestBody,
                           Listener<String> listener,
                           Listener<String> backgroundListener,
                           ErrorListener errorListener) {
        String jsonData = null;
        if (cacheFirst) {
            // The cache is keyed by URL and body, so a POST with a different body has its own entry.
            jsonData = getCache(cacheKey(url, requestBody));
        }
        // A cache hit answers the caller immediately and moves the network result to
        // backgroundListener; a miss sends it to listener.
        if (jsonData != null && cacheFirst) {
            if (listener != null) {
                listener.onResponse(jsonData);
            }
            requestString(method, url, tag, headers, requestBody, cacheFirst, true, jsonData, backgroundListener, errorListener);
        } else {
            requestString(method, url, tag, headers, requestBody, cacheFirst, false, jsonData, listener, errorListener);
        }
    }


    /**
     * 请求服务器取 String 对象（不解析，如果只是获取返回的结果就用这个）
     *
     * @param url              网址
     * @param tag              标识
     * @param isBackgroundTask 是否后台任务
     * @param oldStringData    缓存数据
     * @param callBack         回调（包括Json或解析对象成功回调，刷新数据）
     * @param errorListener    错误监听
     * @return null
     */
    private String requestString(int method,
                                 final String url,
                                 final Object tag,
                                 final Map<String, String> headers,
                                 final Map<String, String> requestBody,
                                 final boolean cacheFirst,
                                 final boolean isBackgroundTask,
                                 final String oldStringData,
                                 final Listener<String> callBack,
                                 final ErrorListener errorListener) {

        Listener<String> listener = new Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, " requestString  ok !" + response);
                // The raw body is both delivered and passed on as the data to cache.
                cacheData(cacheKey(url, requestBody), cacheFirst, isBackgroundTask, oldStringData, callBack, response, response);
            }
        };
        StringRequest stringRequest = new StringRequest(method, url, headers, requestBody, listener, errorListener);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Time_OUT, RETRY, BACK_OFF_MULTIPLIER));

        // Volley's disk cache is bypassed so that only the database copy is used.
        stringRequest.setShouldCache(false);
        stringRequest.setTag(tag);
        mQueue.add(stringRequest);
        Log.w(TAG, "---requestString url = " + url);

        return null;
    }


    /**
     * Post请求服务器取 Json 对象（数据用Gson解析）
     *
     * @param url         网址
     * @param c           json 解析成对象的类型
     * @param callBack    回调（包括Json或解析对象成功回调，刷新数据）
     * @param requestBody 提交的Json 内容只能是 Map 类型
     */
    public <T> void getJsonByPost(String url,
                                  Class<T> c, Object tag,
                                  Map<String, String> headers,
                                  Map<String, String> requestBody,
                                  boolean cacheFirst,
                                  Listener<T> callBack,
                                  Listener<T> backgroundCallBack,
                                  ErrorListener errorListener) {
        getJson(Request.Method.POST, url, c, tag, headers, requestBody, cacheFirst, callBack, backgroundCallBack, errorListener);
    }


    /**
     * @param url      网址
     * @param c        json 解析成对象的类型
     * @param tag      标识
     * @param headers  headers
     * @param callBack 回调（包括Json或解析对象成功回调，刷新数据）
     */
    public <T> void getJsonByGet(String url, Class<T> c,
                                 Object tag, Map<String, String> headers, boolean cacheFirst, Listener<T> callBack,
                                 Listener<T> backgroundCallBack,
                                 ErrorListener errorListener) {

        getJson(Request.Method.GET, url, c, tag, headers, null, cacheFirst, callBack, backgroundCallBack, errorListener);
    }


    /**
     * 从网络获取Json
     *
     * @param url               网址
     * @param c                 json 解析成对象的类型
     * @param tag               标识
     * @param headers           headers
     * @param requestBody       requestBody
     * @param cacheFirst        是否优先访问缓存
     * @param callBack          回调
     * @param backgroundCallBack 后台回调
     * @param errorListener     错误回调
     * @param <T>
     */
    private <T> void getJson(int method, String url,
                             Class<T> c, Object tag,
                             Map<String, String> headers,
                             Map<String, String> requestBody,
                             boolean cacheFirst,
                             Listener<T> callBack,
                             Listener<T> backgroundCallBack,
                             ErrorListener errorListener) {
        T o = null;
        String jsonData = null;
        if (cacheFirst) {
            // The cached text is parsed here; parsJson returns null on bad JSON.
            jsonData = getCache(cacheKey(url, requestBody));
            if (jsonData != null) {
                o = parsJson(jsonData, c);
            }
        }
        // A hit is decided by the parsed object, so cached JSON that fails to parse counts as a
        // miss and is replaced by the network result.
        if (o != null && cacheFirst) {
            if (callBack != null) {
                callBack.onResponse(o);
            }
            // The raw cached text, not the parsed object, is passed on as the baseline for the MD5
            // comparison.
            requestJson(method, url, c, tag, headers, requestBody, cacheFirst, true, jsonData, backgroundCallBack, errorListener);
        } else {
            requestJson(method, url, c, tag, headers, requestBody, cacheFirst, false, jsonData, callBack, errorListener);
        }
    }


    /**
     * request json 请求，post 或 get 由 method 决定
     *
     * @param url              网址
     * @param c                json 解析成对象的类型
     * @param tag              标识
     * @param headers          headers
     * @param requestBody      requestBody
     * @param cacheFirst       是否优先访问缓存
     * @param isBackgroundTask 是否是后台回调任务
     * @param oldJsonData      旧的json数据
     * @param callBack         回调
     * @param errorListener    错误回调
     * @param <T>
     * @return null
     */
    private <T> String requestJson(int method, final String url,
                                   Class<T> c,
                                   final Object tag,
                                   Map<String, String> headers,
                                   Map<String, String> requestBody,
                                   final boolean cacheFirst,
                                   final boolean isBackgroundTask,
                                   final String oldJsonData,
                                   final Listener<T> callBack,
                                   final ErrorListener errorListener) {
        Listener<T> listener = new Listener<T>() {
            @Override
            public void onResponse(T response) {
                Log.d(TAG, " requestJson  ok !" + response);
                // The parsed object is serialized again with Gson. The value cached and compared
                // is this form, not the raw server body, so later comparisons use the same
                // serializer.
                String newJsonData = gson.toJson(response);
                cacheData(cacheKey(url, requestBody), cacheFirst, isBackgroundTask, oldJsonData, callBack, response, newJsonData);
            }
        };
        // Parsing into c happens in GsonRequest; its listener receives an object of type T.
        GsonRequest<T> request = new GsonRequest<T>(method, url, c, headers, requestBody, listener, errorListener);

        request.setRetryPolicy(new DefaultRetryPolicy(Time_OUT, RETRY, BACK_OFF_MULTIPLIER));
        request.setShouldCache(false);

        request.setTag(tag);
        mQueue.add(request);
        Log.w(TAG, "---requestJson url = " + url);

        return null;
    }


    /**
     * 保存Json 到数据库
     *
     * @param url
     * @param jsonData
     * @return
     */
    private boolean saveCache(String url, String jsonData) {
        // Adds a new row. It is called only when no cached copy was found for this URL.
        JsonCache jsc = new JsonCache();
        jsc.setContent(jsonData);
        jsc.setUrl(url);
        jsc.setDateTime(new Date());
        jsc.setMd5(Tools.getMd5(jsonData));
        return jsc.save();

    }


    /**
     * 更新数据库中的JSON
     *
     * @param url
     * @param jsonData
     */
    private void updateCache(String url, String jsonData) {
        JsonCache jsc = new JsonCache();
        jsc.setContent(jsonData);
        jsc.setUrl(url);
        jsc.setDateTime(new Date());
        jsc.setMd5(Tools.getMd5(jsonData));
        // Rewrites every row whose url equals this URL, setting the new content, time and MD5.
        jsc.updateAll("url = ?", url);

    }


    /**
     * 缓存键：网址，有请求体时再加上请求体
     */
    private static String cacheKey(String url, Object body) {
        return body == null ? url : url + " " + body;
    }


    /**
     * 从数据库取JSON
     *
     * @param url
     * @return
     */
    private String getCache(String url) {
        String jc = null;
        // Rows are looked up by exact URL match.
        List<JsonCache> jsList = DataSupport.where("url = ?", url).
                find(JsonCache.class);
        if (jsList != null && jsList.size() > 0) {
            // If several rows share the URL, only the first row returned is used.
            jc = jsList.get(0).getContent();

        }
        // Returns null when no row exists, which callers treat as a cache miss.
        return jc;
    }


    /**
     * 解析JSON
     *
     * @param jsonData json 数据
     * @param c        json解析对象class
     * @return 解析对象
     */
    private <T> T parsJson(String jsonData, Class<T> c) {
        T jsonBean = null;
        try {
            // Any parse failure is caught below and turns into a null result instead of an
            // exception.
            jsonBean = gson.fromJson(jsonData, c);
        }
        // json 语法异常
        catch (JsonSyntaxException js) {
            js.printStackTrace();
        }
        // 其他异常
        catch (Exception e) {
            e.printStackTrace();
        }

        return jsonBean;
    }


    // 取消请求
    public void cancelAll(Object tag) {
        // Cancels every queued request whose tag matches the one set in the request methods above.
        mQueue.cancelAll(tag);
    }


    /**
     * 判断Activity是否Destroy
     *
     * @param activity
     * @return true:已销毁; false:未销毁
     */
    public boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed; otherwise only isFinishing() is checked.
        return activity == null || activity.isFinishing();
    }


    /**
     * 缓存数据处理
     *
     * @param url              链接
     * @param cacheFirst       是否是缓存优先
     * @param isBackgroundTask 是否是缓存任务
     * @param oldJsonData      旧数据
     * @param callBack         回调
     * @param response         数据
     * @param newJsonData      新数据
     * @param <T>              数据类型
     */
    private <T> void cacheData(final String url, boolean cacheFirst, boolean isBackgroundTask, String oldJsonData, Listener<T> callBack, T response, String newJsonData) {
        // Background tasks exist only after a cache hit, so oldJsonData is non-null on this path.
        if (isBackgroundTask) {
            //如果二个数据的MD5相等，说明数据没有更新，不回调
            if (newJsonData != null && !(Tools.getMd5(oldJsonData).equals(Tools.getMd5(newJsonData)))) {
                // Listeners are told only when the content changed, so an unchanged refresh
                // produces no second callback.
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            } else {
                Log.d(TAG, url + "数据没有更新。不回调");
            }
        } else {
            // Without a cache hit the callback fires, if there is one, even when newJsonData is null.
            if (callBack != null) {
                callBack.onResponse(response);
            }
        }
        //更新（保存）新的数据
        if (cacheFirst) {
            // Without cacheFirst nothing is read or written, and no cache entry is ever created.
            if (oldJsonData != null) {
                //更新数据库中的数据
                if (newJsonData != null && !(Tools.getMd5(oldJsonData).equals(Tools.getMd5(newJsonData)))) {
                    // The stored copy is replaced only when the MD5 differs; identical content
                    // leaves the stored time unchanged.
                    updateCache(url, newJsonData);
                } else {
                    Log.d(TAG, url + "数据没有更新。不保存");
                }
            } else {
                //保存到数据库
                saveCache(url, newJsonData);
            }

        }
    }
}
