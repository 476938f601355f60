/*
 * Lets Volley's Apache-client-based stack send its requests through an OkHttp client, by wrapping
 * that client in an Apache HttpClient adapter.
 */
package com.dalrorel.commonlib.network.volley.toolbox;

import com.android.volley.toolbox.HttpClientStack;

import okhttp3.OkHttpClient;
import okhttp3.apache.OkApacheClient;

/**
 * An {@link org.apache.http.client.HttpClient}-based {@link HttpStack}.
 */
public class OkHttpStack extends HttpClientStack {

    public OkHttpStack(OkHttpClient client) {
        super(new OkApacheClient(client));
    }
}
