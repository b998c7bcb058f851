/*
 * Builds one Retrofit instance per controller on an OkHttp client with 15-second timeouts and
 * lenient Gson, then hands out API interface implementations created from that instance.
 */
package com.example.pathways.repository

import android.content.Context
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkController(private val context: Context, private val baseUrl: String?) {

    private var retrofit: Retrofit

    init {
        // With redirects switched off, a 3xx reply reaches callers as an unsuccessful response and
        // is not followed.
        val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)

        val httpClient = okHttpClientBuilder.build()

        retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .baseUrl(baseUrl)
            .client(httpClient)
            .build()
    }

    /**
     * Returns a Retrofit-generated implementation of the given interface, such as WebApiMethods.
     */
    fun <T> initAPIService(service: Class<T>): T {
        return this.retrofit.create(service)
    }
}
