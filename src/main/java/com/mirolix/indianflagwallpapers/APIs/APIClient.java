package com.mirolix.indianflagwallpapers.APIs;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * The server's address is the system property "api.base.url"; by default a server on this
     * machine. Answers come back on the main thread, where the screens update their views.
     */
    public static Retrofit getClient() {
        // A new Retrofit is built on every call, so a change to "api.base.url" applies to the next
        // request made.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
