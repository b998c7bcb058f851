package com.example.myapplication.google.api;

import com.example.myapplication.BuildConfig;
import com.example.myapplication.google.models.OldResult;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Builds and caches the Retrofit service for the translate endpoint. The VAL_ constants supply the
 * fixed query values.
 */
public class OldApiClient {

    public static String API_ROOT = "https://translate.google.com/translate_a";
    private static ApiInterface apiService;

    public static final int VAL_MULTIERES = 0;
    public static final String VAL_IE = "UTF-8"; // input encoding
    public static final String VAL_OE = "UTF-8"; // output encoding
    public static final String VAL_CLIENT = "P";

    /**
     * The service is built once on the first call and reused afterwards. Later changes to API_ROOT
     * do not affect the cached service.
     */
    public static ApiInterface getApiClient() {

        if (apiService == null) {

            OkHttpClient okHttpClient = new OkHttpClient();
            // Connect and read each give up after 15 seconds.
            okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(15, TimeUnit.SECONDS);

            // FULL logs the headers and bodies of every request and response, including the query
            // text, so only a debug build logs them.
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(API_ROOT)
                    .setClient(new OkClient(okHttpClient))
                    .setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE);

            RestAdapter adapter = builder.build();

            apiService = adapter.create(ApiInterface.class);
        }
        return apiService;
    }


    /**
     * Calls are asynchronous: translate returns at once, and the parsed OldResult or the error
     * arrives through the callback. The request path resolves to API_ROOT plus "/t".
     */
    public interface ApiInterface {

        /**
         * @param text              part of query string
         * @param sourceLanguage    part of query string
         * @param targetLanguage    part of query string
         * @param inputEncoding     part of query string
         * @param outputEncoding    part of query string
         * @param numRes            part of query string
         */

        @GET("/t")
        void translate
                (
                        @Query("client") String client,
                        @Query("q") String text,
                        @Query("hl") String source,
                        @Query("sl") String sourceLanguage,
                        @Query("tl") String targetLanguage,
                        @Query("ie") String inputEncoding,
                        @Query("oe") String outputEncoding,
                        @Query("multires") int numRes,
                        Callback<OldResult> callback
                );
    }
}
