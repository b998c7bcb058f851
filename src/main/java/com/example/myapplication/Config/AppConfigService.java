/*
 * Loads the app configuration from a bundled asset file, maps it with Gson to AppConfig, stores it
 * in AppSettings and reports the result through AppConfigInterface. downloadAppConfig reads the
 * same local asset through readJson and also updates AppSettingsOld. The loading methods are
 * static and take their own Context, so they do not depend on init. The singleton that init builds
 * only holds an EasyAppMod.
 */
package com.example.myapplication.Config;

import android.content.Context;

import com.example.myapplication.preferences.AppSettings;
import com.example.myapplication.preferences.AppSettingsOld;
import com.google.gson.Gson;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigService {

    private static final String END_POINT = "http://203.0.113.10/voice_translator_free.json";
    private static AppConfigService instance;
    private static Gson gson = new Gson();
    private static Context context;
    private EasyAppMod easyAppMod;

    /**
     * Each call replaces any earlier instance, and getInstance returns null until this has run.
     */
    public static void init(Context context) {
        instance = new AppConfigService(context);
        AppConfigService.context = context;
    }

    public static AppConfigService getInstance() {
        return instance;
    }

    public AppConfigService(Context context) {
        this.easyAppMod = new EasyAppMod(context);
    }

    public static void downloadAppConfig(Context context, final AppConfigInterface appConfigInterface) {
        readJson(context, true, appConfigInterface);

    }

    /**
     * Sizes the buffer by available(), fills it with one read and decodes it as UTF-8. An
     * IOException is logged and gives null instead of text.
     */
    public static String loadJSONFromAsset(Context context, String path) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(path);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static interface AppConfigInterface {
        void onSuccess();

        void onFailure();
    }

    /**
     * Works synchronously on the caller's thread, and each call ends in exactly one of onSuccess
     * or onFailure. isUpdateOld true also writes the same AppConfig object into AppSettingsOld.
     */
    public static void readJson(Context context, boolean isUpdateOld, final AppConfigInterface appConfigInterface) {
        try {
            // Parsing with JSONObject first means text that is not a JSON object goes to onFailure
            // before Gson runs.
            JSONObject obj = new JSONObject(loadJSONFromAsset(context,"jsonkey.json"));
            String dataConfig = obj.toString();
            AppConfig appConfig = new Gson().fromJson(dataConfig, AppConfig.class);
            AppSettings.getInstance().setAppConfig(appConfig);
            if (isUpdateOld) {
                AppSettingsOld.setAppConfig(appConfig);
            }
            appConfigInterface.onSuccess();
        } catch (JSONException e) {
            e.printStackTrace();

            appConfigInterface.onFailure();
        }
    }
}
