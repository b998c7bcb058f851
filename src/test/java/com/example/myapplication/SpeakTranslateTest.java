/*
 * Robolectric tests of SpeakTranslateActivity's speech input, language picks, swap and
 * translation. speak taps the mic, checks the recognizer request, and answers it with a result
 * code and the spoken text; translations show up as rows read through TextTranslateTest's helpers.
 * The first test picks languages through the selection screen, translates speech, swaps and
 * translates typed text; the others cover a cancelled recognizer, auto-speak turned off and a
 * translation service that answers with errors.
 */
package com.example.myapplication;

import static com.example.myapplication.TextTranslateTest.idle;
import static com.example.myapplication.TextTranslateTest.pickLanguage;
import static com.example.myapplication.TextTranslateTest.row;
import static com.example.myapplication.TextTranslateTest.rowCount;
import static com.example.myapplication.TextTranslateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.myapplication.google.MicrosoftTranslator;
import com.example.myapplication.preferences.AppSettings;
import com.example.myapplication.preferences.AppSettingsOld;
import com.example.myapplication.ui.SpeakTranslateActivity;
import com.example.myapplication.utils.LanguageSpinnerHistory;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Speak & translate in SpeakTranslateActivity. */
@RunWith(RobolectricTestRunner.class)
public class SpeakTranslateTest extends AppTestSupport {

    @Before
    public void configNotYetRead() {
        // Runs before each test so every screen starts with no app configuration set.
        AppSettingsOld.setAppConfig(null);
    }

    /** Taps the mic and answers the recognizer request with the spoken text; returns the request. */
    static Intent speak(Activity activity, int resultCode, String spoken) {
        activity.findViewById(R.id.mic_image).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // The request code is 0, which the result below is delivered against.
        assertEquals(0, request.requestCode);
        // EXTRA_RESULTS holds one candidate, the spoken text.
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(spoken)));
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    static String entered(Activity activity) {
        return ((EditText) activity.findViewById(R.id.et_entered_text)).getText().toString();
    }

    @Test
    public void speechIsTranslatedAndSwapExchangesChosenLanguages() throws Exception {
        ActivityController<SpeakTranslateActivity> controller = Robolectric.buildActivity(SpeakTranslateActivity.class).setup();
        SpeakTranslateActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        // A new install starts from Auto Detect, which swap leaves in place.
        activity.findViewById(R.id.swap).performClick();
        idle();
        assertEquals("Auto Detect", text(screen, R.id.fromSpin));
        // With Auto Detect as source, swap leaves both labels unchanged.
        assertEquals("English", text(screen, R.id.toSpin));
        activity.findViewById(R.id.fromSpin).performClick();
        Intent from = shadowOf(activity).getNextStartedActivity();
        // The source label opens language selection with key 0, the target label with key 1.
        assertEquals(0, from.getIntExtra("key", -1));
        pickLanguage(from, "English");
        activity.findViewById(R.id.toSpin).performClick();
        Intent to = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, to.getIntExtra("key", -1));
        pickLanguage(to, "German");
        // The picks appear on the labels only after the screen is paused and resumed.
        controller.pause().resume();
        assertEquals("English", text(screen, R.id.fromSpin));
        assertEquals("German", text(screen, R.id.toSpin));

        speak(activity, Activity.RESULT_OK, "good morning");
        assertEquals("good morning", entered(activity));
        // One recognized phrase adds one result row, translated with the chosen pair.
        waitUntil(() -> rowCount(activity) == 1);
        assertEquals("gut morgen", text(row(activity, 0), R.id.toText));

        activity.findViewById(R.id.swap).performClick();
        idle();
        // Swap now exchanges the labels, both flags and the front of each stored history.
        assertEquals("German", text(screen, R.id.fromSpin));
        assertEquals("English", text(screen, R.id.toSpin));
        assertEquals(R.drawable.flag_circle_german, shadowOf(((ImageView) activity.findViewById(R.id.iv_from_lang)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_circle_english, shadowOf(((ImageView) activity.findViewById(R.id.iv_to_lang)).getDrawable()).getCreatedFromResId());
        assertEquals("de", new LanguageSpinnerHistory("FIRST_SPINNER_HISTORY").getFirstHistories().get(0));
        assertEquals("en", new LanguageSpinnerHistory("SECOND_SPINNER_HISTORY").getFirstHistories().get(0));

        // The translate button takes the typed text and the swapped pair.
        ((EditText) activity.findViewById(R.id.et_entered_text)).setText("danke");
        activity.findViewById(R.id.translate_image).performClick();
        waitUntil(() -> rowCount(activity) == 2);
        // The new translation is row 0, above the earlier one.
        assertEquals("danke", text(row(activity, 0), R.id.fromText));
        assertEquals("thank", text(row(activity, 0), R.id.toText));
    }

    @Test
    public void cancelledSpeechChangesNothingAndWithoutAutoSpeakOnlyFillsTheText() {
        SpeakTranslateActivity activity = Robolectric.buildActivity(SpeakTranslateActivity.class).setup().get();
        // Auto Detect records in the device's language, given as a language tag.
        Intent request = speak(activity, Activity.RESULT_CANCELED, "good morning");
        // Auto Detect sends the device language as a tag, "en-US".
        assertEquals("en-US", request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // A cancelled result leaves the field empty.
        assertEquals("", entered(activity));

        AppSettings.getInstance().setAutoSpeakTranslation(false);
        speak(activity, Activity.RESULT_OK, "good morning");
        // With auto-speak off the recognized text only fills the field.
        assertEquals("good morning", entered(activity));
        // No translation started: the loading indicator stays off.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void failedDetectionIsShownAndStopsTheIndicator() throws Exception {
        // The Microsoft service answers every request with an error.
        String origin = System.getProperty("api.origin");
        // init runs while the origin points at the failing path, then the property is restored;
        // the translator built here keeps the failing origin for the rest of the test.
        System.setProperty("api.origin", origin + "/down");
        MicrosoftTranslator.init(RuntimeEnvironment.getApplication());
        System.setProperty("api.origin", origin);

        SpeakTranslateActivity activity = Robolectric.buildActivity(SpeakTranslateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_entered_text)).setText("hallo welt");
        activity.findViewById(R.id.translate_image).performClick();
        // The failure is reported by a toast, awaited here because detection finishes
        // asynchronously.
        waitUntil(() -> "Failed to translate text".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // No row is added for a failed translation.
        assertEquals(0, rowCount(activity));
    }
}
