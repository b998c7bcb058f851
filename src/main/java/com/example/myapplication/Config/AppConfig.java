/*
 * Holds app settings that Gson maps from a JSON object by the snake_case names in the
 * SerializedName annotations, plus an ad counter kept in memory. The counter and adsTarget
 * together decide when an interstitial may show: callers raise the counter with increaseAdsCount
 * and ask canShowInterstitial.
 */
package com.example.myapplication.Config;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("app_version")
    @Expose
    private int appVersion;

    /**
     * The numeric settings are boxed Integers, so a key absent from the JSON leaves the field null
     * rather than 0.
     */
    @SerializedName("native_ads_per_history")
    @Expose
    private Integer nativeAdsPerHistory;

    @SerializedName("ads_target")
    @Expose
    private Integer adsTarget;

    @SerializedName("translation_limit_characters")
    @Expose
    private Integer translationLimitCharacters;

    @SerializedName("maximum_translation_limit_characters")
    @Expose
    private Integer maximumTranslationLimitCharacters;

    @SerializedName("character_translation_per_day")
    @Expose
    private Integer characterTranslationPerDay;

    /**
     * Has no SerializedName and is changed in this class only by increaseAdsCount.
     */
    private int adsCount;

    @SerializedName("keys")
    @Expose
    private Keys keys;

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public Integer getAdsTarget() {
        return adsTarget;
    }

    public void setAdsTarget(Integer adsTarget) {
        this.adsTarget = adsTarget;
    }

    public Integer getTranslationLimitCharacters() {
        return translationLimitCharacters;
    }

    public void setTranslationLimitCharacters(Integer translationLimitCharacters) {
        this.translationLimitCharacters = translationLimitCharacters;
    }

    public Integer getMaximumTranslationLimitCharacters() {
        return maximumTranslationLimitCharacters;
    }

    public void setMaximumTranslationLimitCharacters(Integer maximumTranslationLimitCharacters) {
        this.maximumTranslationLimitCharacters = maximumTranslationLimitCharacters;
    }

    public Integer getCharacterTranslationPerDay() {
        return characterTranslationPerDay;
    }

    public void setCharacterTranslationPerDay(Integer characterTranslationPerDay) {
        this.characterTranslationPerDay = characterTranslationPerDay;
    }

    public Keys getKeys() {
        return keys;
    }

    public void setKeys(Keys keys) {
        this.keys = keys;
    }

    public Integer getNativeAdsPerHistory() {
        return nativeAdsPerHistory;
    }

    public void setNativeAdsPerHistory(Integer nativeAdsPerHistory) {
        this.nativeAdsPerHistory = nativeAdsPerHistory;
    }

    public int getAdsCount() {
        return adsCount;
    }

    public void increaseAdsCount() {
        this.adsCount++;
    }

    /**
     * True when adsCount is a multiple of adsTarget and expects adsTarget to be set and non-zero.
     * With a target of 3, counts 0, 3 and 6 give true and 1, 2 and 4 give false, so it is already
     * true before the first increase.
     */
    public boolean canShowInterstitial() {
        Log.d("ads_count", "" + adsCount);
        return adsCount % adsTarget == 0;
    }
}
