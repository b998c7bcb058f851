/*
 * Holds one translation of a source text: its text, language, synonyms and its place among that
 * source's translations, as kept in the to_result table.
 */
package com.example.myapplication.database;

/**
 * One translation of a FromResult. The id stays null until DatabaseManager stores the row.
 */
public class ToResult {

    /**
     * Boxed Long: null until DatabaseManager inserts or reads the row.
     */
    private Long id;
    private String text;
    private String languageCode;
    /**
     * DatabaseManager sorts a source's translations by this value, and
     * FromResult.getTranslationResultByOrder looks them up by it.
     */
    private int translationOrder;
    private String synonyms;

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

    public int getTranslationOrder() {
        return translationOrder;
    }

    public void setTranslationOrder(int translationOrder) {
        this.translationOrder = translationOrder;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }
}
