package com.example.myapplication.entities

/**
 * The definitions of a word for one part of speech, e.g. "noun".
 */
data class Meanings(
    val partOfSpeech: String?,
    val definitions: List<Definitions>
)
