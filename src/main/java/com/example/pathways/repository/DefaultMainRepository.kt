/*
 * Fetches word definitions through WebApiMethods and wraps every outcome in Resource, so callers
 * get Success or Error rather than exceptions or raw HTTP responses.
 */
package com.example.pathways.repository

import com.example.myapplication.entities.OnlineDictionary
import com.example.myapplication.utils.Resource
import javax.inject.Inject

class   DefaultMainRepository @Inject constructor(private val webApi: WebApiMethods) : MainRepository {

    override suspend fun getWordDefinition(url: String): Resource<ArrayList<OnlineDictionary>> {
        return try {
            val response = webApi.getWordDefinition(url)
            val result = response.body()
            // A 2xx status with a null body still yields Error, because both conditions must hold
            // for Success.
            if (response.isSuccessful && result != null) {
                Resource.Success(result)
            } else {
                Resource.Error("An Error occurred")
            }
        } catch (e: Exception) {
            println("Exception $e")
            Resource.Error("An $e occurred")
        }
    }

}
