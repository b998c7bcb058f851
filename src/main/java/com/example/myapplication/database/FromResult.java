/*
 * Holds a source text with its language, font size and synonyms, plus its list of translations, in
 * the shape DatabaseManager stores and reads. The list starts empty and grows through addToResult,
 * and getTranslationResultByOrder searches it by translation order.
 */
package com.example.myapplication.database;

import java.util.ArrayList;
import java.util.List;

/**
 * A source text with its translations. The id stays null until DatabaseManager stores the row.
 */
public class FromResult {

    /**
     * Boxed Long so that null can mean the row has not been stored yet.
     */
    private Long id;
    private String text;
    private String languageCode;
    private int fontSize;
    private String synonyms;
    /**
     * getToResultList returns this same list, so changes made through it change this object.
     */
    private List<ToResult> toResultList = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public List<ToResult> getToResultList() {
        return toResultList;
    }

    public void addToResult(ToResult toResult) {
        toResultList.add(toResult);
    }

    /**
     * Returns the first translation with this order, or null when there is none.
     */
    public ToResult getTranslationResultByOrder(int order) {
        // Linear scan in list order: with orders 0, 1, 1, asking for 1 returns the first of the
        // two matching entries.
        for (ToResult toResult : toResultList) {
            if (toResult.getTranslationOrder() == order) {
                return toResult;
            }
        }
        return null;
    }
}
