package com.jaldalin.echosystem;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.jaldalin.echosystem.api.ApiService;

import java.net.URI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network helpers shared by every screen.
 */
public class MySetting {

    /**
     * System property naming the backend to use instead of the hard-coded hosts, as
     * scheme://host:port (for example http://127.0.0.1:8080). Unset, each URL is used as given.
     */
    public static final String SERVER_PROPERTY = "echosystem.server";

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ApiService getApiService(String url) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handled on the main thread, as Retrofit does on a device; off a
                // device (java.vm.name not "Dalvik") it would call back on OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    /** Replaces the scheme, host and port of url with the configured server, keeping the path. */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        return server.replaceAll("/+$", "") + rest;
    }
}
