package com.example.myapplication.entities

/**
 * One entry of the dictionary API's answer (a JSON array of these), read by Gson.
 */
data class OnlineDictionary(
    val word: String?,
    val origin: String?,
    val phonetics: List<Phonetics>,
    val meanings: List<Meanings>
)
