/*
 * Gson-mapped holder for three API key strings read from the "keys" object of the config JSON,
 * which AppConfig exposes through getKeys. A key missing from the JSON leaves its field null.
 */
package com.example.myapplication.Config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Keys {

    @SerializedName("google_translate_key")
    @Expose
    private String googleTranslateKey;
    @SerializedName("microsoft_translate_key")
    @Expose
    private String microsoftTranslateKey;
    @SerializedName("words_api_key")
    @Expose
    private String wordsApiKey;

    public String getGoogleTranslateKey() {
        return googleTranslateKey;
    }

    public void setGoogleTranslateKey(String googleTranslateKey) {
        this.googleTranslateKey = googleTranslateKey;
    }

    public String getMicrosoftTranslateKey() {
        return microsoftTranslateKey;
    }

    public void setMicrosoftTranslateKey(String microsoftTranslateKey) {
        this.microsoftTranslateKey = microsoftTranslateKey;
    }

    public String getWordsApiKey() {
        return wordsApiKey;
    }

    public void setWordsApiKey(String wordsApiKey) {
        this.wordsApiKey = wordsApiKey;
    }

}
