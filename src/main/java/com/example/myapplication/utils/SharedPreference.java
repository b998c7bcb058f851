/*
 * Wraps one private SharedPreferences file that holds a chosen language index and code, a dialog
 * counter, a daily-notification flag and a saved text. A single Editor is created in the
 * constructor and reused by every setter, and each setter writes at once with commit. Getters
 * return fixed defaults for keys that were never written.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    /**
     * These key strings are the stored identities, and changing one makes values saved under the
     * old string unreachable.
     */
    private static final String PREF_NAME = "speech_to_text_preference";
    private static final String USER_SELECTED_LANGUAGE = "user_selected_language";
    private static final String USER_SELECTED_LANGUAGE_CODE = "user_selected_language_code";
    private static final String DIALOG_COUNT = "dialog_count";
    private static final String DAILY_NOTIFICATION = "daily_notification";
    private static final String USER_TEXT = "user_selected_language_name";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SharedPreference(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    public void setUserSelectedLanguage(int selectedLanguage) {
        editor.putInt(USER_SELECTED_LANGUAGE, selectedLanguage);
        editor.commit();
    }

    public int getUserSelectedLanguage() {
        // Returns 18 until a language index has been saved.
        return sharedPreferences.getInt(USER_SELECTED_LANGUAGE, 18);
    }

    public void setDialogCount(int count) {
        editor.putInt(DIALOG_COUNT, count);
        editor.commit();
    }

    public int getDialogCount() {
        // -1 tells "never saved" apart from a stored count of 0.
        return sharedPreferences.getInt(DIALOG_COUNT, -1);
    }

    public void setDailyNotificationStatus(boolean status) {
        editor.putBoolean(DAILY_NOTIFICATION, status);
        editor.commit();
    }

    public boolean getDailyNotificationStatus() {
        // Defaults to true, so notifications count as on until a value is stored.
        return sharedPreferences.getBoolean(DAILY_NOTIFICATION, true);
    }

    public void setUserText(String text) {
        editor.putString(USER_TEXT, text);
        editor.commit();
    }

    public String getUserText() {
        return sharedPreferences.getString(USER_TEXT, "");
    }

    public void setUserSelectedLanguageCode(String userSelectedLanguageCode) {
        editor.putString(USER_SELECTED_LANGUAGE_CODE, userSelectedLanguageCode);
        editor.commit();
    }

    public String getUserSelectedLanguageCode() {
        // Returns "en-AU" until a code has been saved.
        return sharedPreferences.getString(USER_SELECTED_LANGUAGE_CODE, "en-AU");
    }
}
