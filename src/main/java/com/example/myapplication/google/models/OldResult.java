package com.example.myapplication.google.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson holder for the answer of the old translate_a/t endpoint: the translated sentences and the
 * source language code.
 */
public class OldResult {

    @SerializedName("sentences")
    @Expose
    private List<OldSentence> sentences;
    @SerializedName("src")
    @Expose
    private String src;

    public List<OldSentence> getSentences() {
        return sentences;
    }

    public String getSrc() {
        return src;
    }
}
