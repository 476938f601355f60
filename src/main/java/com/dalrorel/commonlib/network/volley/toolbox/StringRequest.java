/*
 * A Volley request that returns the response body as a string, optionally sending caller headers
 * and, through getParams, form fields. Decoding uses the charset from the response headers, utf-8
 * if none is named, and the platform default if the named one is unsupported.
 */
package com.dalrorel.commonlib.network.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 取 String 的请求，可带 headers 和 POST 键值对
 */
public class StringRequest extends Request<String> {

    private final Listener<String> mListener;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;

    public StringRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                         Listener<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mHeaders = headers;
        mParams = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // No headers given: Volley's empty map
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // POST 时 Volley 把它编码成表单 body
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Header charset first, utf-8 when the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Reached when the header names a charset this runtime does not support.
            parsed = new String(response.data);
        }
        // The response's cache headers are passed on, so Volley's disk cache can serve this entry
        // later.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on its delivery thread, the main thread by default.
        mListener.onResponse(response);
    }
}
