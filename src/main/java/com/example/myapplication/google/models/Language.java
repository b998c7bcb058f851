package com.example.myapplication.google.models;

/**
 * A translation language, named by the code the app passes, e.g. "en" or "fr_FR".
 */
public class Language {

    private final String code;

    private Language(String code) {
        this.code = code;
    }

    public static Language fromString(String code) {
        return new Language(code);
    }

    @Override
    public String toString() {
        return code;
    }
}
