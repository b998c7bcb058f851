/*
 * Keeps the app's user settings in two private SharedPreferences files, one for general flags and
 * counters and one for the history lists of two language spinners. The constructor opens both
 * files, seeds the spinner histories and writes defaults for keys that are not stored yet. init
 * then publishes one shared instance that callers reach through getInstance. Getters read the
 * stored value with a fallback default, and each setter writes and commits its own key at once.
 * The app config and the purchase flags live only in memory and start null or false for every new
 * instance.
 */
package com.example.myapplication.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.myapplication.Config.AppConfig;

import java.util.List;

public class AppSettings {
    private static String LOG_TAG = "APP_SETTINGS";

    private static AppSettings instance;

    /**
     * Stays null until setAppConfig supplies a value, which is what isAppConfigReady reports.
     */
    private AppConfig appConfig;

    private static String APP_SETTINGS_KEY = "APP_SETTINGS", FIRST_INIT_KEY = "FIRST_INIT";
    private static String LANGUAGE_SPINNER_HISTORY_KEY = "LANGUAGE_SPINNER_HISTORY";
    private static String RANDOM_BACKGROUND_COLOR_KEY = "RANDOM_BACKGROUND_COLOR", UPDATE_LOCALE_SPINNER = "UPDATE_LOCALE_SPINNER";
    public static final String FIRST_SPINNER_HISTORY_KEY = "FIRST_SPINNER_HISTORY", SECOND_SPINNER_HISTORY_KEY = "SECOND_SPINNER_HISTORY";
    public static final String FIRST_INTERSTITIAL_KEY = "FIRST_INTERSTITIAL";

    public static final String DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY = "DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY";

    public static final String SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY = "SHOW_SUBSCRIPTION_ADVERT_COUNT";

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private SharedPreferences languageSpinnerSharedPref;

    public static final String AUTO_DETECT_USE_COUNT_KEY = "AUTO_DETECT_USE_COUNT";


    private static final String ENABLE_AUTO_TRANSLATE_FROM_VOICE = "ENABLE_AUTO_TRANSLATE_FROM_VOICE";
    private static final String ENABLE_AUTO_SPEAK_TRANSLATION = "ENABLE_AUTO_SPEAK_TRANSLATION";
    private static final String AUTO_TRANSLATE_SPEEK = "AUTO_TRANSLATE_SPEEK";
    private static final String KEEP_TEXT_AFTER_TRANSLATE = "KEEP_TEXT_AFTER_TRANSLATE";

    /**
     * Purchase state is held only in these fields and is never written to preferences, so each new
     * instance, including one made by a second init call, starts with all four false.
     */
    private boolean isSubscribed = false;
    private boolean hasPremiumOneMonth = false;
    private boolean hasPremiumOneYear = false;
    private boolean hasRemoveAdsOneMonth = false;

    /**
     * Order matters: the spinner history is seeded first, and the default puts below stay pending
     * in the shared editor until the single commit at the end. A key that is already present keeps
     * its stored value, so a user's earlier choice survives later launches.
     */
    public AppSettings(Context context) {
        settings = context.getSharedPreferences(APP_SETTINGS_KEY, Context.MODE_PRIVATE);
        editor = settings.edit();
        languageSpinnerSharedPref = context.getSharedPreferences(LANGUAGE_SPINNER_HISTORY_KEY, Context.MODE_PRIVATE);

        settings.getBoolean(FIRST_INIT_KEY, true);

        initLanguageSpinnerHistory(context);

        if (!settings.contains(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY))
            editor.putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false);

        if (!settings.contains(AUTO_DETECT_USE_COUNT_KEY))
            editor.putInt(AUTO_DETECT_USE_COUNT_KEY, 0);

        if (!settings.contains(ENABLE_AUTO_SPEAK_TRANSLATION))
            editor.putBoolean(ENABLE_AUTO_SPEAK_TRANSLATION, true);

        if (!settings.contains(ENABLE_AUTO_TRANSLATE_FROM_VOICE))
            editor.putBoolean(ENABLE_AUTO_TRANSLATE_FROM_VOICE, true);

        if (!settings.contains(KEEP_TEXT_AFTER_TRANSLATE))
            editor.putBoolean(KEEP_TEXT_AFTER_TRANSLATE, true);

        // Without this commit none of the defaults queued above would reach the file; commit
        // writes synchronously, and its success result is ignored.
        editor.commit();
    }

    /**
     * Replaces any earlier instance, so it should run once, before anything calls getInstance;
     * until then getInstance returns null.
     */
    public static void init(Context context) {
        instance = new AppSettings(context);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public boolean isAppConfigReady() {
        return appConfig != null;
    }


    public boolean hasPremiumOneMonth() {
        return hasPremiumOneMonth;
    }

    public void setHasPremiumOneMonth(boolean hasPremiumOneMonth) {
        this.hasPremiumOneMonth = hasPremiumOneMonth;
    }

    public boolean hasPremiumOneYear() {
        return hasPremiumOneYear;
    }

    public void setHasPremiumOneYear(boolean hasPremiumOneYear) {
        this.hasPremiumOneYear = hasPremiumOneYear;
    }

    public boolean hasRemoveAdsOneMonth() {
        return hasRemoveAdsOneMonth;
    }

    public void setHasRemoveAdsOneMonth(boolean hasRemoveAdsOneMonth) {
        this.hasRemoveAdsOneMonth = hasRemoveAdsOneMonth;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Runs two one-time steps on the spinner file, each guarded by its own flag; this FIRST_INIT
     * lives in the spinner file and is separate from the one in the general file. On a fresh
     * install both steps fire in order. The first sets both histories empty, then the second
     * stores en as the second history, leaving an empty first history and en. Once both flags are
     * stored, later calls change nothing.
     */
    private void initLanguageSpinnerHistory(Context context) {
        SharedPreferences.Editor spinnerHistoryEditor = languageSpinnerSharedPref.edit();
        boolean firstTimeInit = languageSpinnerSharedPref.getBoolean(FIRST_INIT_KEY, true);
        if (firstTimeInit) {
            spinnerHistoryEditor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            spinnerHistoryEditor.putString(SECOND_SPINNER_HISTORY_KEY, "");
            spinnerHistoryEditor.putBoolean(FIRST_INIT_KEY, false);
            spinnerHistoryEditor.commit();
        }

        boolean updateLocale = languageSpinnerSharedPref.getBoolean(UPDATE_LOCALE_SPINNER, false);
        if (!updateLocale) {
            Log.d("Spinner", "UPDATE LOCALE");
            spinnerHistoryEditor.putString(FIRST_SPINNER_HISTORY_KEY, "");
            spinnerHistoryEditor.putString(SECOND_SPINNER_HISTORY_KEY, "en");
            spinnerHistoryEditor.putBoolean(UPDATE_LOCALE_SPINNER, true);
            spinnerHistoryEditor.commit();
        }
    }

    /**
     * Returns the stored comma-joined list for key, or an empty string when nothing was saved
     * under it.
     */
    public String getSpinnerHistoryData(String key) {
        return languageSpinnerSharedPref.getString(key, "");
    }

    /**
     * Joins the list with commas and no trailing separator, then commits it under key, replacing
     * the old value. For example en, fr, de becomes en,fr,de, and an empty list stores an empty
     * string.
     */
    public void saveSpinnerHistoryData(String key, List<String> historyList) {
        String result = "";
        for (int i = 0; i != historyList.size(); i++) {
            String lang = historyList.get(i);
            if (i != historyList.size() - 1)
                lang += ",";
            result += lang;
        }

        SharedPreferences.Editor spinnerHistoryEditor = languageSpinnerSharedPref.edit();
        spinnerHistoryEditor.putString(key, result);
        spinnerHistoryEditor.commit();
    }

    /**
     * True until setFirstTimeInit(false) is called, because an absent key falls back to true.
     */
    public boolean IsFirstTimeInit() {
        return settings.getBoolean(FIRST_INIT_KEY, true);
    }

    public void setFirstTimeInit(boolean isFirstTimeInit) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_INIT_KEY, isFirstTimeInit);
        editor.commit();
    }

    /**
     * Returns the stored flag, or false when setEnableRandomBackground has never stored one.
     */
    public boolean isRandomBackgroundEnabled() {
        if (!settings.contains(RANDOM_BACKGROUND_COLOR_KEY))
            settings.edit().putBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);

        return settings.getBoolean(RANDOM_BACKGROUND_COLOR_KEY, false);
    }

    public void setEnableRandomBackground(boolean enabled) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(RANDOM_BACKGROUND_COLOR_KEY, enabled);
        editor.commit();
    }

    /**
     * An absent key counts as the first showing and yields true; once disableFirstShowInterstitial
     * has stored false, this returns false.
     */
    public boolean isFirstShowInterstitial() {
        if (settings.contains(FIRST_INTERSTITIAL_KEY)) {
            return settings.getBoolean(FIRST_INTERSTITIAL_KEY, false);
        } else {
            Log.d(LOG_TAG, "Don't update cloud vision");
            return true;
        }
    }

    public void disableFirstShowInterstitial() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_INTERSTITIAL_KEY, false);
        editor.commit();
    }

    public int getSubscriptionAdvertCount() {
        return settings.getInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, 0);
    }

    /**
     * Reads the current count, adds one and commits it. A missing key counts as 0 and is stored as
     * 1, and a stored 3 becomes 4.
     */
    public void addSubscriptionAdvertCountCount() {
        int subscriptionAdvertCount = getSubscriptionAdvertCount();
        subscriptionAdvertCount++;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SHOW_SUBSCRIPTION_ADVERT_COUNT_KEY, subscriptionAdvertCount);
        Log.d(LOG_TAG, "subscriptionAdvertCount: " + subscriptionAdvertCount);
        editor.commit();
    }


    /**
     * Returns the value of the disable key, so true means disableAutoDetectAdvice has run; the
     * constructor seeds it false.
     */
    public boolean isAutoDetectAdviceEnable() {
        return settings.getBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, false);
    }

    public void disableAutoDetectAdvice() {
        settings.edit().putBoolean(DISABLE_SHOW_AUTO_DETECT_ADVICE_KEY, true).commit();
    }

    /**
     * Allows the advice only on even use counts and only while it is not disabled. Counts 0, 1 and
     * 2 give true, false and true; after disableAutoDetectAdvice, every count gives false.
     */
    public boolean canShowAutoDetectAdvice() {
        int autoDetectUseCount = settings.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        return autoDetectUseCount % 2 == 0 && !isAutoDetectAdviceEnable();
    }

    /**
     * Reads, adds one and commits; because the constructor seeds the key with 0, the first call
     * stores 1.
     */
    public void increaseAutoDetectUseCount() {
        int autoDetectUseCount = settings.getInt(AUTO_DETECT_USE_COUNT_KEY, 0);
        autoDetectUseCount++;
        settings.edit().putInt(AUTO_DETECT_USE_COUNT_KEY, autoDetectUseCount).commit();
    }

    public boolean isAutoTranslateFromVoiceRecognition() {
        return settings.getBoolean(ENABLE_AUTO_TRANSLATE_FROM_VOICE, true);
    }

    public void setAutoTranslateFromVoiceRecognition(boolean autoTranslateFromVoiceRecognition) {
        settings.edit().putBoolean(ENABLE_AUTO_TRANSLATE_FROM_VOICE, autoTranslateFromVoiceRecognition).commit();
    }

    public boolean isAutoSpeakTranslation() {
        return settings.getBoolean(ENABLE_AUTO_SPEAK_TRANSLATION, true);
    }

    public void setAutoSpeakTranslation(boolean autoSpeakTranslation) {
        settings.edit().putBoolean(ENABLE_AUTO_SPEAK_TRANSLATION, autoSpeakTranslation).commit();
    }

    /**
     * Reads the same key that setKeepTextAfterTranslate writes, with the same default of true that
     * the constructor seeds.
     */
    public boolean isKeepTextAfterVoiceRecognition() {
        return settings.getBoolean(KEEP_TEXT_AFTER_TRANSLATE, true);
    }

    public void setKeepTextAfterTranslate(boolean keepTextAfterTranslate) {
        settings.edit().putBoolean(KEEP_TEXT_AFTER_TRANSLATE, keepTextAfterTranslate).commit();
    }

    /**
     * The constructor does not seed this key, so it reads true only through the fallback default
     * until setAutoTranslateSpeek stores a value.
     */
    public boolean isAutoTranslateSpeek() {
        return settings.getBoolean(AUTO_TRANSLATE_SPEEK, true);
    }

    public void setAutoTranslateSpeek(boolean autoTranslateSpeek) {
        settings.edit().putBoolean(AUTO_TRANSLATE_SPEEK, autoTranslateSpeek).commit();
    }
}
