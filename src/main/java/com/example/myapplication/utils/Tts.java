package com.example.myapplication.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Wraps the platform TextToSpeech engine, reporting its asynchronous init as a boolean.
 */
public class Tts {

    public interface OnInitListener {
        void onInit(boolean success);
    }

    private final TextToSpeech textToSpeech;

    public Tts(Context context, final OnInitListener listener) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                listener.onInit(status == TextToSpeech.SUCCESS);
            }
        });
    }

    /**
     * True when the engine can speak the locale, with or without its country or variant.
     */
    public boolean isLanguageAvailable(Locale locale) {
        return textToSpeech.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
    }

    public void shutdown() {
        textToSpeech.shutdown();
    }
}
