/*
 * Declares the Retrofit endpoints: a dictionary lookup by absolute URL and a translation query.
 */
package com.example.pathways.repository

import com.example.myapplication.entities.OnlineDictionary
import com.example.myapplication.google.models.OldResult
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface WebApiMethods {

    @GET
    suspend fun getWordDefinition(
        @Url apiUrl: String,
    ): Response<ArrayList<OnlineDictionary>>

    /**
     * The leading slash resolves /t against the host root and drops any path in the base URL.
     * Callers must execute or enqueue the returned Call.
     */
    @GET("/t")
    fun translate(
        @Query("client") client: String,
        @Query("q") q: String,
        @Query("hl") hl: String,
        @Query("sl") sl: String,
        @Query("tl") tl: String,
        @Query("ie") ie: String,
        @Query("oe") oe: String,
        @Query("multires") multires: Int
    ): Call<OldResult?>
}
