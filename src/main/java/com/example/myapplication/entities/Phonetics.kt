package com.example.myapplication.entities

/**
 * A pronunciation: its text, e.g. "/həˈləʊ/", and the URL of a recording ("" when there is none).
 */
data class Phonetics(
    val text: String?,
    val audio: String?
)
