package com.evmeno.assist.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the whole app. The server address is the system property
 * assist.server (default http://127.0.0.1:8080/), read when the client is built.
 */
public class RetrofitClient {
    public static final String SERVER_PROPERTY = "assist.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private static RetrofitClient instance;
    private final ApiService apiService;

    private RetrofitClient() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * Drops the client, so the next getInstance() builds a new one from the current setting.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public ApiService api() {
        return apiService;
    }
}
