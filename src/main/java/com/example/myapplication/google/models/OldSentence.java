package com.example.myapplication.google.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sentence of an OldResult: the translation and the original text.
 */
public class OldSentence {

    @SerializedName("trans")
    @Expose
    private String trans;
    @SerializedName("orig")
    @Expose
    private String orig;

    public String getTrans() {
        return trans;
    }
}
