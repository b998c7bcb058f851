/*
 * Static settings store over the same two preference files and keys as AppSettings, so values
 * written by either class are seen by the other. init must run first: it keeps the context, opens
 * the general file, seeds the spinner histories and writes the advice default. The spinner history
 * methods rely on the context stored by init. The other persisted methods take their own context
 * and reopen the general file on each call. The app config and the purchase flags are static
 * fields held only in memory.
 */
package com.example.myapplication.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.myapplication.Config.AppConfig;

import java.util.List;

public class AppSettingsOld {
    private static String LOG_TAG = "APP_SETTINGS";

    /**
     * Set by init and read by getSpinnerHistoryData and saveSpinnerHistoryData; calling either
     * before init dereferences a null context and throws NullPointerException.
     */
    private static Context context;

    private static AppConfig appConfig;

    private static String APP_SETTINGS_KEY = "APP_SETTINGS", FIRST_INIT_KEY = "FIRST_INIT";
    private static String LANGUAGE_SPINNER_HISTORY_KEY = "LANGUAGE_SPINNER_HISTORY";
    private static String RANDOM_BACKGROUND_COLOR_KEY = "RANDOM_BACKGROUND_COLOR", UPDATE_LOCALE_SPINNER = "UPDATE_LOCALE_SPINNER";
    public static final String FIRST_SPINNER_HISTORY_KEY = "FIRST_SPINNER_HISTORY", SECOND_SPINNER_HISTORY_KEY = "SECOND_SPINNER_HISTORY";
    public static final String FIRST_INTERSTITIAL_KEY = "FIRST_INTERSTITIAL";

    public static final String DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY = "DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY";

    public static final String SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY = "SHOW_SUBSCRIPTION_ADVERT_COUNT";

    /**
     * Only init uses these two fields; the later methods reopen the file from a context that is
     * passed in.
     */
    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    public static final String AUTO_DETECT_USE_COUNT_KEY = "AUTO_DETECT_USE_COUNT";

    /**
     * Held only in memory, never written to preferences, and shared by every caller in the
     * process.
     */
    private static boolean isSubscribed = false;
    private static boolean hasPremiumOneMonth = false;
    private static boolean hasPremiumOneYear = false;
    private static boolean hasRemoveAdsOneMonth = false;

    /**
     * Stores the context first because initLanguageSpinnerHistory and the spinner methods read it.
     * The advice default is written only when its key is absent and is committed at once, so a
     * stored choice survives later launches.
     */
    public static void init(Context context) {
        AppSettingsOld.context = context;
        settings = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        editor = settings.edit();
        settings.getBoolean(FIRST_INIT_KEY, true);

        initLanguageSpinnerHistory(AppSettingsOld.context);

        if(!settings.contains(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY))
            editor.putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false).commit();

        if(!settings.contains(AUTO_DETECT_USE_COUNT_KEY))
            editor.putInt(AUTO_DETECT_USE_COUNT_KEY, 0);
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig appConfig) {
        AppSettingsOld.appConfig = appConfig;
    }

    public static boolean isAppConfigReady(){
        return appConfig != null;
    }

    public static boolean hasPremiumOneMonth(){
        return hasPremiumOneMonth;
    }

    public static boolean hasPremiumOneYear(){
        return hasPremiumOneYear;
    }

    public static boolean hasRemoveAdsOneMonth(){
        return hasRemoveAdsOneMonth;
    }

    public static void setHasPremiumOneMonth(boolean hasPremiumOneMonth) {
    }

    public static void setHasPremiumOneYear(boolean hasPremiumOneYear) {
    }

    public static void setHasRemoveAdsOneMonth(boolean hasRemoveAdsOneMonth){
    }

    public static void setIsSubscribed(boolean isSubscribed){
        AppSettingsOld.isSubscribed = isSubscribed;
    }

    public static boolean isSubscribed(){
        return isSubscribed;
    }

    /**
     * Runs the same two guarded one-time steps as AppSettings. On a fresh install the first sets
     * both histories empty and marks FIRST_INIT false in the spinner file. The second then stores
     * en as the second history and marks UPDATE_LOCALE_SPINNER true.
     */
    private static void initLanguageSpinnerHistory(Context context) {
        SharedPreferences languageSpinnerSharedPref = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor spinnerHistoryEditor = languageSpinnerSharedPref.edit();
        boolean firstTimeInit = languageSpinnerSharedPref.getBoolean(FIRST_INIT_KEY, true);
        if (firstTimeInit) {
            spinnerHistoryEditor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            spinnerHistoryEditor.putString(SECOND_SPINNER_HISTORY_KEY, "");
            spinnerHistoryEditor.putBoolean(FIRST_INIT_KEY, false);
            spinnerHistoryEditor.commit();
        }

        boolean updateLocale = languageSpinnerSharedPref.getBoolean(UPDATE_LOCALE_SPINNER,false);
        if (!updateLocale){
            Log.d("Spinner","UPDATE LOCALE");
            spinnerHistoryEditor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            spinnerHistoryEditor.putString(SECOND_SPINNER_HISTORY_KEY, "en");
            spinnerHistoryEditor.putBoolean(UPDATE_LOCALE_SPINNER, true);
            spinnerHistoryEditor.commit();
        }
    }

    /**
     * Opens the spinner file from the context saved by init and returns the comma-joined list, or
     * an empty string when key is absent.
     */
    public static String getSpinnerHistoryData(String key) {
        SharedPreferences languageSpinnerSharedPref = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        return languageSpinnerSharedPref.getString(key, "");
    }

    /**
     * Joins with commas but puts none after the last item, so a, b becomes a,b and an empty list
     * becomes an empty string; a null list throws at size(). The result replaces the value under
     * key and is committed at once.
     */
    public static void saveSpinnerHistoryData(String key, List<String> historyList) {
        String result = "";
        for (int i = 0; i != historyList.size(); i++) {
            String lang = historyList.get(i);
            if (i != historyList.size() - 1)
                lang += ",";
            result += lang;
        }

        SharedPreferences languageSpinnerSharedPref = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor spinnerHistoryEditor = languageSpinnerSharedPref.edit();
        spinnerHistoryEditor.putString(key, result);
        spinnerHistoryEditor.commit();
    }

    /**
     * Reads the general file through the given context instead of the static fields, so it works
     * before init; it returns true while the key is absent.
     */
    public static boolean IsFirstTimeInit(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        return sp.getBoolean(FIRST_INIT_KEY, true);
    }

    public static void setFirstTimeInit(Context context, boolean isFirstTimeInit) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(FIRST_INIT_KEY, isFirstTimeInit);
        editor.commit();
    }

    /**
     * Returns the stored flag, or false when setEnableRandomBackground has never run.
     */
    public static boolean isRandomBackgroundEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);

        if(!sp.contains(RANDOM_BACKGROUND_COLOR_KEY))
            sp.edit().putBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);

        return sp.getBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);
    }

    public static void setEnableRandomBackground(Context context, boolean enabled) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(RANDOM_BACKGROUND_COLOR_KEY, enabled);
        editor.commit();
    }

    /**
     * Yields true while the key is absent, so the first query reports a first showing; after
     * disableFirstShowInterstitial stores false, it yields false.
     */
    public static boolean isFirstShowInterstitial(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        if (sp.contains(FIRST_INTERSTITIAL_KEY)) {
            return sp.getBoolean(FIRST_INTERSTITIAL_KEY, false);
        } else {
            Log.d(LOG_TAG, "Don't update cloud vision");
            return true;
        }
    }

    public static void disableFirstShowInterstitial(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(FIRST_INTERSTITIAL_KEY, false);
        editor.commit();
    }

    public static int getSubscriptionAdvertCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        return sp.getInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, 0);
    }

    /**
     * Reads through getSubscriptionAdvertCount, adds one and commits, so a missing key counts as 0
     * and is stored as 1.
     */
    public static void addSubscriptionAdvertCountCount(Context context){
        int subscriptionAdvertCount = getSubscriptionAdvertCount(context);
        subscriptionAdvertCount++;
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, subscriptionAdvertCount);
        Log.d(LOG_TAG, "subscriptionAdvertCount: "+subscriptionAdvertCount);
        editor.commit();
    }

    /**
     * Returns the disable key itself, so true means disableAutoDetectAdvice has run, and false
     * when the key is absent.
     */
    public static boolean isAutoDetectAdviceEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        return sp.getBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false);
    }

    public static void disableAutoDetectAdvice(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        sp.edit().putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, true).commit();
    }

    /**
     * True only for an even use count while the advice is not disabled. Counts 0, 1 and 2 give
     * true, false and true, and after disableAutoDetectAdvice every count gives false.
     */
    public static boolean canShowAutoDetectAdvice(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        int autoDetectUseCount = sp.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        return autoDetectUseCount % 2 == 0 && !AppSettingsOld.isAutoDetectAdviceEnable(context);
    }

    /**
     * Each call reads the count from the file, adds one and commits, so an absent key starts at 0
     * and becomes 1.
     */
    public static void increaseAutoDetectUseCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        int autoDetectUseCount = sp.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        autoDetectUseCount++;
        sp.edit().putInt(AUTO_DETECT_USE_COUNT_KEY, autoDetectUseCount).commit();
    }
}
