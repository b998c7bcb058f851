/*
 * Robolectric checks of the app start, the screens' layouts and navigation between screens. The
 * first test confirms the application instance and the singletons it exposes, then opens each
 * screen and checks one known view is shown. assertBar taps each bottom-bar icon on a fresh copy
 * of a screen and checks which screen is started, if any, and whether the tapped screen finishes.
 * The last test checks that home and back close each screen that has them.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.example.myapplication.Config.AppConfigService;
import com.example.myapplication.database.DatabaseManager;
import com.example.myapplication.google.MicrosoftTranslator;
import com.example.myapplication.preferences.AppSettings;
import com.example.myapplication.ui.LanguageSelectionActivity;
import com.example.myapplication.ui.OfflineDictionaryActivity;
import com.example.myapplication.ui.OnlineDictionaryActivity;
import com.example.myapplication.ui.SpeakTranslateActivity;
import com.example.myapplication.ui.SpeechTextActivity;
import com.example.myapplication.ui.TextTranslateActivity;
import com.example.myapplication.utils.Translator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start, and the bottom bar and back buttons. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Bar icon ids in a fixed order; assertBar matches them by position to its targets, so both
     * must keep the same order.
     */
    private static final int[] BAR = {R.id.iv_translate, R.id.iv_dictionary, R.id.iv_speech_text, R.id.iv_voice_translate};

    @Test
    public void appStartsAndEveryScreenOpensWithItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The Kotlin companion's getInstance must return the same object Robolectric created as
        // the application.
        MainApplication application = MainApplication.Companion.getInstance();
        assertEquals(RuntimeEnvironment.getApplication(), application);
        assertNotNull(application.networkController);
        assertNotNull(DatabaseManager.getInstance());
        assertNotNull(AppConfigService.getInstance());
        assertNotNull(AppSettings.getInstance());
        assertNotNull(MicrosoftTranslator.getInstance());
        assertNotNull(Translator.getInstance());

        // isShown needs the view and all its ancestors visible, so a screen whose layout hides the
        // chosen view fails here.
        assertScreen(TextTranslateActivity.class, R.id.btn_translate);
        assertScreen(SpeakTranslateActivity.class, R.id.translate_image);
        assertScreen(SpeechTextActivity.class, R.id.speak_button);
        assertScreen(OnlineDictionaryActivity.class, R.id.iv_search);
        assertScreen(OfflineDictionaryActivity.class, R.id.et_search_word);
        assertScreen(LanguageSelectionActivity.class, R.id.all_languages_recycler_view);
    }

    @Test
    public void bottomBarStartsItsScreenAndFinishesThisOne() {
        // Grants these permissions to the application for the rest of the test, before any screen
        // is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Targets follow BAR order; null means tapping the screen's own icon starts nothing and
        // keeps it open, for example the text screen's translate icon.
        assertBar(TextTranslateActivity.class, null, OnlineDictionaryActivity.class, SpeechTextActivity.class, SpeakTranslateActivity.class);
        assertBar(SpeakTranslateActivity.class, TextTranslateActivity.class, OnlineDictionaryActivity.class, SpeechTextActivity.class, null);
        // Here no entry is null: the speech screen's own icon starts SpeechTextActivity again and
        // finishes the current one.
        assertBar(SpeechTextActivity.class, TextTranslateActivity.class, OnlineDictionaryActivity.class, SpeechTextActivity.class, SpeakTranslateActivity.class);
        assertBar(OnlineDictionaryActivity.class, TextTranslateActivity.class, null, SpeechTextActivity.class, SpeakTranslateActivity.class);
    }

    @Test
    public void homeAndBackFinishTheScreen() {
        // Home is checked on four screens, back on all six below.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(TextTranslateActivity.class,
                SpeakTranslateActivity.class, SpeechTextActivity.class, OnlineDictionaryActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.iv_home).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
        for (Class<? extends Activity> screen : java.util.Arrays.asList(TextTranslateActivity.class, SpeakTranslateActivity.class,
                SpeechTextActivity.class, OnlineDictionaryActivity.class, OfflineDictionaryActivity.class, LanguageSelectionActivity.class)) {
            // Every screen gets key 1, which LanguageSelectionActivity reads; the simple name
            // labels a failed assertion.
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("key", 1)).setup().get();
            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    private static void assertScreen(Class<? extends Activity> screen, int viewId) {
        // Opens the screen with the same key extra as the back test.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("key", 1)).setup().get();
        assertTrue(screen.getSimpleName(), activity.findViewById(viewId).isShown());
    }

    @SafeVarargs
    private static void assertBar(Class<? extends Activity> screen, Class<? extends Activity>... targets) {
        for (int i = 0; i < BAR.length; i++) {
            // A fresh activity per icon is needed because a tap that starts another screen
            // finishes this one.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(BAR[i]).performClick();
            // getNextStartedActivity removes and returns the latest started intent, or null when
            // none was started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // targets needs at least BAR.length entries, or this indexing throws.
            if (targets[i] == null) {
                assertNull(started);
                assertFalse(activity.isFinishing());
            } else {
                assertEquals(targets[i].getName(), started.getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        }
    }
}
