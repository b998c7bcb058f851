package com.example.myapplication.utils

object Constants {
    /**
     * The word is appended directly, so this must keep its trailing slash.
     */
    val BASE_URL get() = api("https://api.dictionaryapi.dev/api/v2/entries/en/")
    val APP_FOLDER = "SpeechText"

    /**
     * An outside URL, or with the system property api.origin set (e.g. http://127.0.0.1:8089, the
     * local stand-in in stubs/api) the same URL with its scheme and host replaced by that origin.
     */
    @JvmStatic
    fun api(url: String): String = System.getProperty("api.origin")?.takeIf { it.isNotEmpty() }
        ?.let { it.trimEnd('/') + url.replaceFirst(Regex("^https?://[^/]+"), "") } ?: url
}
