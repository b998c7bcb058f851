/*
 * Contract for loading dictionary definitions from a full request URL, wrapped in Resource.
 */
package com.example.pathways.repository

import com.example.myapplication.entities.OnlineDictionary
import com.example.myapplication.utils.Resource

interface MainRepository {

    suspend fun getWordDefinition(url: String): Resource<ArrayList<OnlineDictionary>>

}
