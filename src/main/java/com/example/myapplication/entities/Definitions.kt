package com.example.myapplication.entities

/**
 * One definition, with its optional example sentence and word lists.
 */
data class Definitions(
    val definition: String?,
    val example: String?,
    val synonyms: List<String>?,
    val antonyms: List<String>?
)
