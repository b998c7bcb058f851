package com.example.myapplication.utils

object Constants {
    /**
     * The word is appended directly, so this must keep its trailing slash.
     */
    val BASE_URL = "https://api.dictionaryapi.dev/api/v2/entries/en/"
    val APP_FOLDER = "SpeechText"
}
