/*
 * A Volley request that sends a raw string as a JSON body with a utf-8 content type and hands back
 * the response body as text without parsing it. Because getBody is overridden, the body is always
 * mRequestBody and form parameters play no part.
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
 * 提交 Json 字符串，返回结果为 String（不解析）
 */
public class JsonRequest extends Request<String> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Listener<String> mListener;
    private final Map<String, String> mHeaders;
    private final String mRequestBody;

    public JsonRequest(int method, String url, Map<String, String> headers, String requestBody,
                       Listener<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mHeaders = headers;
        mRequestBody = requestBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to the base request's headers.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // Sent as the Content-Type for any body, whatever the method.
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // A null body sends nothing
        try {
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support utf-8, so this branch only satisfies the
            // checked exception.
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Charset from the response headers, utf-8 when none is named; an unknown name falls
            // through to the platform default below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cannot fail: any byte sequence decodes to some string.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
