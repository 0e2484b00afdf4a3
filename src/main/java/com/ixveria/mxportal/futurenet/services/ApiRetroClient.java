/*
 * Builds a Retrofit client for the given base URL that parses JSON with Gson and delivers
 * callbacks on the main thread. When the portal.server property is set, an added interceptor swaps
 * each request's scheme, host and port for that server's.
 */
package com.ixveria.mxportal.futurenet.services;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetroClient {

    public static Retrofit getClient(String url) {
        // Retrofit callbacks are posted to the main looper through this Handler, so tests see
        // answers only after idling that looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // -Dportal.server=http://HOST:PORT sends every call to that server, each keeping its path
        String server = System.getProperty("portal.server");
        if (server != null) {
            HttpUrl portal = HttpUrl.get(server);
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(portal.scheme()).host(portal.host()).port(portal.port()).build())
                    .build()));
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
